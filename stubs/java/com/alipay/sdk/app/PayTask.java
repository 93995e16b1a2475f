package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK), written from AlipayTask's call
 * {@code new PayTask(activity).pay(orderInfo, false)}. A billing stand-in: it never pays. It always
 * answers like a user who left the cashier (resultStatus 6001), in Alipay's result string format.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
