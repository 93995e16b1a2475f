/*
 * Reply bean for one order whose data is again a GetOrderBean, so the order fields are read from
 * getData(). It carries station, oil number, amounts, payment type and status, extractedCode,
 * drawBillStatus and creation time. It also holds an optional nested CouponDTO. Fields pass
 * through the getters and setters unchanged; the class does no conversion or checking, so
 * formatting and validation fall to callers.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 订单详情 getOrder, 金额以分为单位; couponDTO 为支付后获得的优惠券(可为空)
 */
public class GetOrderBean extends BaseBean<GetOrderBean> {
    private String orderNumber;
    private String stationName;
    private String oilNum;
    /**
     * orderAmount and payAmount are int fen and their difference is not computed here; e.g. 30000
     * and 29500 are 300.00 and 295.00 yuan.
     */
    private int orderAmount;
    private int payAmount;
    /**
     * A String, unlike the int amounts, so it must be parsed before any arithmetic with them.
     */
    private String activityReduction;
    private String payType;
    private String payStatus;
    private String extractedCode;
    private String drawBillStatus;
    /**
     * A long time value kept as received; formatting is left to the caller.
     */
    private long orderCreateTime;
    /**
     * Null when the order brought no coupon.
     */
    private CouponDTO couponDTO;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getOilNum() {
        return oilNum;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getActivityReduction() {
        return activityReduction;
    }

    public void setActivityReduction(String activityReduction) {
        this.activityReduction = activityReduction;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getExtractedCode() {
        return extractedCode;
    }

    public void setExtractedCode(String extractedCode) {
        this.extractedCode = extractedCode;
    }

    public String getDrawBillStatus() {
        return drawBillStatus;
    }

    public void setDrawBillStatus(String drawBillStatus) {
        this.drawBillStatus = drawBillStatus;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * May return null, so callers must check it before reading the coupon fields.
     */
    public CouponDTO getCouponDTO() {
        return couponDTO;
    }

    public void setCouponDTO(CouponDTO couponDTO) {
        this.couponDTO = couponDTO;
    }

    /**
     * Nested coupon with the same five fields as CouponDTOEvent, declared with start before end;
     * fullAmount and reduction stay strings.
     */
    public static class CouponDTO {
        private String couponName;
        private long startTime;
        private long endTime;
        private String fullAmount;
        private String reduction;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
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
    }
}
