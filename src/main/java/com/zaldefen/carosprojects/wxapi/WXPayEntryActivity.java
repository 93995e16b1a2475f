/*
 * Handles the return from WeChat Pay by asking the server for the order's state rather than
 * reading the SDK's result code. onResp takes the order number from CarOSApplication and uses its
 * recharge flag to choose between the recharge query and the fuel query. A 200 reply opens a
 * success or failure screen with the order number, closes ScanActivity through ActivityCollector,
 * and finishes. Other replies show the server message before finishing, and network errors just
 * finish.
 */
package com.zaldefen.carosprojects.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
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

import okhttp3.Call;

/**
 * 微信支付结果回调
 * 支付结果以服务端为准：充值（CarOSApplication.getCzDetail() == 1）查充值订单，否则查加油订单
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Shared by both callbacks; each reply sets and starts it at once.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiUtils.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when a running instance gets a new result.
        setIntent(intent);
        WxApiUtils.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is not read, so cancelled or failed payments also reach the server query, which
        // decides.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String orderNumber = CarOSApplication.getOrderNumber();
            // A flag of 1 means a recharge; 0 or any other value goes to the fuel-order query.
            if (CarOSApplication.getCzDetail() == 1) {
                getCZInfo(orderNumber);
            } else {
                getOrderInfo(orderNumber);
            }
        } else {
            finish();
        }
    }

    /**
     * 查询充值订单
     */
    private void getCZInfo(final String orderNumber) {
        OkHttpUtils
                .post()
                .url(HttpConstant.GET_CZ_DETAIL)
                .addParams("rechargeNumber", orderNumber)
                .build()
                .execute(new HttpCallBack<CreateCZOrderBean>(CreateCZOrderBean.class, false, this) {
                    @Override
                    public void onResponse(CreateCZOrderBean response, int id) {
                        super.onResponse(response, id);
                        // On a non-200 code no screen opens and the recharge flag keeps its value.
                        if (response.getCode() != 200) {
                            Toast.show(WXPayEntryActivity.this, response.getMsg());
                        } else {
                            String payStatus = response.getData().getPayStatus();
                            // Only "1" counts as paid; any other status, null included, opens the
                            // failure screen.
                            if ("1".equals(payStatus)) {
                                intent = new Intent(WXPayEntryActivity.this, RechargeSuccessActivity.class);
                            } else {
                                intent = new Intent(WXPayEntryActivity.this, RechargeLoseActivity.class);
                            }
                            intent.putExtra("rechargeNumber", orderNumber);
                            startActivity(intent);
                            // The flag returns to 0 only after a recharge result screen opens, so
                            // the next payment defaults to the fuel query.
                            CarOSApplication.setCzDetail(0);
                            ActivityCollector.finishActivty(ScanActivity.class);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });
    }

    /**
     * 查询加油订单
     */
    private void getOrderInfo(final String orderNumber) {
        // Same flow as getCZInfo against the fuel-order endpoint, leaving the recharge flag
        // untouched.
        OkHttpUtils
                .post()
                .url(HttpConstant.SELECT_ORDER_INFO)
                .addParams("orderNumber", orderNumber)
                .build()
                .execute(new HttpCallBack<CreateOrderBean>(CreateOrderBean.class, false, this) {
                    @Override
                    public void onResponse(CreateOrderBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(WXPayEntryActivity.this, response.getMsg());
                        } else {
                            String payStatus = response.getData().getPayStatus();
                            if ("1".equals(payStatus)) {
                                intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                            } else {
                                intent = new Intent(WXPayEntryActivity.this, PayLoseActivity.class);
                            }
                            intent.putExtra("orderNumber", orderNumber);
                            startActivity(intent);
                            ActivityCollector.finishActivty(ScanActivity.class);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });
    }
}
