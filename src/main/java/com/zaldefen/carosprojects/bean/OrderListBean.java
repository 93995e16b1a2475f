/*
 * Models one page of the user's orders. The response extends BaseBean typed with DataBean, whose
 * single field is the orders list, and each OrdersBean is one order row. Fields keep whatever was
 * set, with no derivation between them. Amounts are ints, the creation time is a long, and each
 * status is a String.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;
import java.util.List;

/**
 * 我的订单 分页列表
 */
public class OrderListBean extends BaseBean<OrderListBean.DataBean> {

    public static class DataBean {
        /**
         * getOrders returns null until setOrders is called, so an unset list and an empty page
         * must both be handled.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * 金额以分为单位, orderCreateTime 为毫秒时间戳
         */
        public static class OrdersBean {
            private String orderNumber;
            private String stationName;
            private String oilNum;
            /**
             * orderAmount and payAmount are separate ints, and nothing here ties one to the other.
             * An int tops out at 2147483647, which bounds either amount.
             */
            private int orderAmount;
            private int payAmount;
            /**
             * payType, payStatus and orderStatus are plain Strings, not enums, so an unexpected
             * value is stored as is and nothing here rejects it.
             */
            private String payType;
            private String payStatus;
            private String orderStatus;
            /**
             * This is a long rather than an int, so values past 2147483647 fit.
             */
            private long orderCreateTime;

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

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public long getOrderCreateTime() {
                return orderCreateTime;
            }

            public void setOrderCreateTime(long orderCreateTime) {
                this.orderCreateTime = orderCreateTime;
            }
        }
    }
}
