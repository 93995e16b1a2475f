/*
 * Carries the name of a selected city as a small mutable event, set through the constructor or the
 * setter.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 选择城市后发送的事件
 */
public class CityEvent {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public CityEvent(String cityName) {
        this.cityName = cityName;
    }
}
