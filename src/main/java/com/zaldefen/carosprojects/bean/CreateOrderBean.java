/*
 * Holds the fields of one order as plain mutable properties, each read and written through its own
 * getter and setter with no validation or conversion. The class passes itself as the type argument
 * to BaseBean, so whatever BaseBean exposes through that parameter is typed as a CreateOrderBean.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

public class CreateOrderBean extends BaseBean<CreateOrderBean> {

    private String extractedCode;
    private String invoiceStatus;
    private String stationName;
    private String orderNumber;
    /**
     * memberId, machineId and the two amounts are primitives, so an order that was never populated
     * reads 0 for them rather than null, while every String field reads null.
     */
    private int memberId;
    /**
     * payAmount and orderAmount are ints but activityReduction is a String, so code that combines
     * them must parse the reduction first; nothing here keeps the three values consistent with
     * each other.
     */
    private int payAmount;
    private int orderAmount;
    private String payType;
    private String orderSource;
    private String payStatus;
    private String orderStatus;
    private int machineId;
    private String oilNum;
    private String activityReduction;
    /**
     * orderCreateTime is the only long field; it is stored exactly as set, with no unit or time
     * zone applied by this class.
     */
    private long orderCreateTime;
    /**
     * stationId is a String while machineId is an int, so the two identifiers cannot be compared
     * or swapped without conversion.
     */
    private String stationId;

    public String getExtractedCode() {
        return extractedCode;
    }

    public void setExtractedCode(String extractedCode) {
        this.extractedCode = extractedCode;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * This setter sits apart from getOrderNumber in the listing, but the pair reads and writes the
     * same orderNumber field.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getOilNum() {
        return oilNum;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public String getActivityReduction() {
        return activityReduction;
    }

    public void setActivityReduction(String activityReduction) {
        this.activityReduction = activityReduction;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
