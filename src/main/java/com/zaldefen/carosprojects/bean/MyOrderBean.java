/*
 * Holds one order row entirely as Strings, including money and times, so values are kept exactly
 * as supplied and no arithmetic, parsing or formatting happens here.
 */
package com.zaldefen.carosprojects.bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts null and callers must
 * null-check or set all seven before reading.
 */
public class MyOrderBean {

    private String orderCode;
    private String money;
    private String goPay;
    private String oilsPin;
    private String zhanDian;
    private String payState;
    private String times;


    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getZhanDian() {
        return zhanDian;
    }

    public void setZhanDian(String zhanDian) {
        this.zhanDian = zhanDian;
    }

    public String getOilsPin() {
        return oilsPin;
    }

    public void setOilsPin(String oilsPin) {
        this.oilsPin = oilsPin;
    }

    public String getGoPay() {
        return goPay;
    }

    public void setGoPay(String goPay) {
        this.goPay = goPay;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
