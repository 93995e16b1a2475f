/*
 * Models a coupon list response. The class extends BaseBean with itself as the type argument and
 * holds one list of ListBean, each a coupon row. The lowercase class name is used as it stands,
 * and fields are stored as set with no rule linking them.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;
import java.util.List;

/**
 * 优惠券列表 getCouponList
 */
public class selectOilsBean extends BaseBean<selectOilsBean> {
    /**
     * getList returns null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * reduction / fullAmount 以分为单位; currency "1" 通用, "0" 限 areaName; disable "0" 可用
     */
    public static class ListBean {
        private int id;
        private String couponName;
        private String areaName;
        /**
         * currency and disable are Strings, not booleans or enums, so any text, or null, can be
         * stored in them.
         */
        private String currency;
        private String disable;
        /**
         * endTime is a String and timeOut is a separate boolean. Nothing here derives one from the
         * other, so they can disagree.
         */
        private String endTime;
        /**
         * fullAmount and reduction are independent ints, and no check keeps reduction at or below
         * fullAmount.
         */
        private int fullAmount;
        private int reduction;
        private boolean timeOut;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDisable() {
            return disable;
        }

        public void setDisable(String disable) {
            this.disable = disable;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getFullAmount() {
            return fullAmount;
        }

        public void setFullAmount(int fullAmount) {
            this.fullAmount = fullAmount;
        }

        public int getReduction() {
            return reduction;
        }

        public void setReduction(int reduction) {
            this.reduction = reduction;
        }

        public boolean isTimeOut() {
            return timeOut;
        }

        public void setTimeOut(boolean timeOut) {
            this.timeOut = timeOut;
        }
    }
}
