/*
 * Holds one coupon's name, validity window and amounts, filled all at once by the constructor or
 * field by field by the setters. It has the same five fields as GetOrderBean.CouponDTO.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 支付成功后获得的优惠券, 以 json 存在 SP "couponDTO" 中
 */
public class CouponDTOEvent {
    private String couponName;
    private long endTime;
    private long startTime;
    /**
     * Both amounts are strings, so any arithmetic on them needs the caller to parse them first.
     */
    private String fullAmount;
    private String reduction;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getReduction() {
        return reduction;
    }

    public void setReduction(String reduction) {
        this.reduction = reduction;
    }

    /**
     * The constructor takes end before start, while GetOrderBean.CouponDTO declares start before
     * end; both are long, so swapping them still compiles.
     */
    public CouponDTOEvent(String couponName, long endTime, long startTime, String fullAmount, String reduction) {
        this.couponName = couponName;
        this.endTime = endTime;
        this.startTime = startTime;
        this.fullAmount = fullAmount;
        this.reduction = reduction;
    }
}
