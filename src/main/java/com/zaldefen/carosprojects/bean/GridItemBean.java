package com.zaldefen.carosprojects.bean;

/**
 * Row model for a grid cell. Nothing here checks the constructor arguments, so null strings are
 * stored as given.
 */
public class GridItemBean {

    /**
     * Despite the name, this is an int, not a URL. It holds whatever integer the caller supplies,
     * such as a resource id.
     */
    private int imageUrl;
    private String oilsPin;
    private String timeOils;
    private String money;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The constructor sets every field, so a new item never keeps Java defaults unless the caller
     * passes them.
     */
    public GridItemBean(int imageUrl, String oilsPin, String timeOils, String money, int id) {
        this.imageUrl = imageUrl;
        this.oilsPin = oilsPin;
        this.timeOils = timeOils;
        this.money = money;
        this.id = id;

    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOilsPin() {
        return oilsPin;
    }

    public void setOilsPin(String oilsPin) {
        this.oilsPin = oilsPin;
    }

    public String getTimeOils() {
        return timeOils;
    }

    public void setTimeOils(String timeOils) {
        this.timeOils = timeOils;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
