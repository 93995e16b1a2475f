/*
 * Holds one mall entry's display values: two ints, tagTitle and images, plus five Strings. With no
 * constructor, tagTitle starts at 0 until setTagTitle is called.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 首页积分商城条目: tagTitle 1 为商品, 2 为专区入口
 */
public class textBean {
    private int tagTitle;
    private int images;
    private String name;
    private String age;
    /**
     * integerNum is a String, so any arithmetic on it needs parsing first.
     */
    private String integerNum;
    private String shopName;
    private String shopTitle;

    public int getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(int tagTitle) {
        this.tagTitle = tagTitle;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIntegerNum() {
        return integerNum;
    }

    public void setIntegerNum(String integerNum) {
        this.integerNum = integerNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }
}
