/*
 * Groups four image and name pairs, numbered 01 to 04, in one object; each pair is an int image
 * value and a String label, set independently through plain setters.
 */
package com.zaldefen.carosprojects.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every image value at 0 and
 * every name at null until its setter runs; a slot that was never set cannot be told apart from
 * one explicitly set to 0 or null.
 */
public class ItemBean {
    private int imageView01;
    private String itemName01;
    private int imageView02;
    private String itemName02;
    private int imageView03;
    private String itemName03;
    private int imageView04;
    private String itemName04;

    public int getImageView01() {
        return imageView01;
    }

    public void setImageView01(int imageView01) {
        this.imageView01 = imageView01;
    }

    public String getItemName01() {
        return itemName01;
    }

    public void setItemName01(String itemName01) {
        this.itemName01 = itemName01;
    }

    public int getImageView02() {
        return imageView02;
    }

    public void setImageView02(int imageView02) {
        this.imageView02 = imageView02;
    }

    public String getItemName02() {
        return itemName02;
    }

    public void setItemName02(String itemName02) {
        this.itemName02 = itemName02;
    }

    public int getImageView03() {
        return imageView03;
    }

    public void setImageView03(int imageView03) {
        this.imageView03 = imageView03;
    }

    public String getItemName03() {
        return itemName03;
    }

    public void setItemName03(String itemName03) {
        this.itemName03 = itemName03;
    }

    public int getImageView04() {
        return imageView04;
    }

    public void setImageView04(int imageView04) {
        this.imageView04 = imageView04;
    }

    public String getItemName04() {
        return itemName04;
    }

    public void setItemName04(String itemName04) {
        this.itemName04 = itemName04;
    }


}
