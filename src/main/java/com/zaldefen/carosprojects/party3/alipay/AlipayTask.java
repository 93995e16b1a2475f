/*
 * Runs an Alipay payment off the main thread, then asks the server for the real payment status and
 * opens the matching success or failure screen. The caller builds the task with an Activity and an
 * order or recharge number and executes it with the signed order string as the first parameter.
 * doInBackground hands that string to the Alipay SDK, and onPostExecute, back on the main thread,
 * picks the recharge or the normal order query from an application-wide flag. Each query closes
 * the scan screen after it has navigated.
 */
package com.zaldefen.carosprojects.party3.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.bean.CreateCZOrderBean;
import com.zaldefen.carosprojects.bean.CreateOrderBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.ui.activity.home.PayLoseActivity;
import com.zaldefen.carosprojects.ui.activity.home.PaySuccessActivity;
import com.zaldefen.carosprojects.ui.activity.home.ScanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.RechargeLoseActivity;
import com.zaldefen.carosprojects.ui.activity.mine.RechargeSuccessActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.Toast;

public class AlipayTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "AlipayTask";

    /**
     * Must be an Activity: doInBackground casts it, and it is also used to start the result
     * screens.
     */
    private Context mContext;
    private Intent intent;
    /**
     * Holds a recharge number or an order number depending on which query runs; it is sent as the
     * request parameter and passed on as an extra to the result screen.
     */
    private String orderNumber;

    public AlipayTask(Context context, String orderNumber) {
        mContext = context;
        this.orderNumber = orderNumber;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) mContext);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(params[0], false);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The SDK's result string is ignored and the outcome comes from the server. With flag 2
        // and number R the request is GET_CZ_DETAIL with rechargeNumber=R; any other value, such
        // as 0, sends SELECT_ORDER_INFO with orderNumber=R.
        if (CarOSApplication.getCzDetail() == 2) {
            getCZInfo(orderNumber);
        } else {
            getOrderInfo(orderNumber);
        }
    }

    private void getCZInfo(String orderNumber) {
        OkHttpUtils
                .post()
                .url(HttpConstant.GET_CZ_DETAIL)
                .addParams("rechargeNumber", orderNumber)
                .build()
                .execute(new HttpCallBack<CreateCZOrderBean>(CreateCZOrderBean.class, false, mContext) {
                    @Override
                    public void onResponse(CreateCZOrderBean response, int id) {
                        super.onResponse(response, id);
                        // A non-200 code only shows the server message, so no result screen opens
                        // and the scan screen stays open.
                        if (response.getCode() != 200) {
                            Toast.show(mContext, response.getMsg());
                        } else {
                            String payStatus = response.getData().getPayStatus();
                            // Only the exact string "1" counts as paid; any other status,
                            // including null, goes to the failure screen.
                            if ("1".equals(payStatus)) {
                                intent = new Intent(mContext, RechargeSuccessActivity.class);
                                intent.putExtra("rechargeNumber", orderNumber);
                                mContext.startActivity(intent);
                                // Resetting the flag to 0 makes the next task default to the order
                                // query unless a caller sets it to 2 again.
                                CarOSApplication.setCzDetail(0);
                                ActivityCollector.finishActivty(ScanActivity.class);
                            } else {
                                intent = new Intent(mContext, RechargeLoseActivity.class);
                                intent.putExtra("rechargeNumber", orderNumber);
                                mContext.startActivity(intent);
                                CarOSApplication.setCzDetail(0);
                                ActivityCollector.finishActivty(ScanActivity.class);
                            }
                        }
                    }

                });
    }

    private void getOrderInfo(String orderNumber) {
        OkHttpUtils
                .post()
                .url(HttpConstant.SELECT_ORDER_INFO)
                .addParams("orderNumber", orderNumber)
                .build()
                .execute(new HttpCallBack<CreateOrderBean>(CreateOrderBean.class, false, mContext) {
                    @Override
                    public void onResponse(CreateOrderBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(mContext, response.getMsg());
                        } else {
                            String payStatus = response.getData().getPayStatus();
                            if ("1".equals(payStatus)) {
                                intent = new Intent(mContext, PaySuccessActivity.class);
                                intent.putExtra("orderNumber", orderNumber);
                                mContext.startActivity(intent);
                                // Unlike the recharge branch, this path leaves the application
                                // flag unchanged.
                                ActivityCollector.finishActivty(ScanActivity.class);
                            } else {
                                intent = new Intent(mContext, PayLoseActivity.class);
                                intent.putExtra("orderNumber", orderNumber);
                                mContext.startActivity(intent);
                                ActivityCollector.finishActivty(ScanActivity.class);
                            }
                        }
                    }

                });
    }
}
