/*
 * Holds one price as a String, null until setPrice is called.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 预设金额
 */
public class OCodeBean {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
