/*
 * Reply bean for the transaction record list: data is a DataBean that wraps a list of OrdersBean,
 * each with a name, a type, an amount and a creation time. Nothing here maps type to a label or
 * converts amount to yuan; readers of these fields do that themselves.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;
import java.util.List;

/**
 * 交易记录列表
 */
public class GetRecordBean extends BaseBean<GetRecordBean.DataBean> {

    public static class DataBean {
        /**
         * Left null when the reply has no orders field, so readers should treat null as an empty
         * list.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * type: 1-5 记录类型; amount 以分为单位; recordCreateTime 为毫秒时间戳
         */
        public static class OrdersBean {
            private String name;
            /**
             * A String, so compare it as text, e.g. "3", not the number 3.
             */
            private String type;
            /**
             * Fen, e.g. 1250 is 12.50 yuan.
             */
            private int amount;
            private long recordCreateTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public long getRecordCreateTime() {
                return recordCreateTime;
            }

            public void setRecordCreateTime(long recordCreateTime) {
                this.recordCreateTime = recordCreateTime;
            }
        }
    }
}
