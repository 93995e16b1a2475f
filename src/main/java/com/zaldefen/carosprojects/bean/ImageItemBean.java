/*
 * Wraps a single int image value. The only constructor requires it, so every instance starts with
 * an explicit value, which the setter may later replace.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 商品详情图片 (drawable id)
 */
public class ImageItemBean {
    private int imageView;

    public int getImageView() {
        return imageView;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }

    public ImageItemBean(int imageView) {
        this.imageView = imageView;
    }
}
