/*
 * Reply bean whose data is another CreateCZOrderBean, so the order fields are read from getData(),
 * not from the outer object. It carries the recharge number, amount, payment type, payment status
 * and creation time.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 充值订单, amount 以分为单位
 */
public class CreateCZOrderBean extends BaseBean<CreateCZOrderBean> {
    private String rechargeNumber;
    /**
     * An int in fen holds at most 2147483647, about 21.47 million yuan; e.g. 5000 means 50.00
     * yuan.
     */
    private int amount;
    private String payType;
    /**
     * Type and status are kept as the strings received; nothing here checks their values.
     */
    private String payStatus;
    private long orderCreateTime;

    public String getRechargeNumber() {
        return rechargeNumber;
    }

    public void setRechargeNumber(String rechargeNumber) {
        this.rechargeNumber = rechargeNumber;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }
}
