/*
 * Shows a recharge order that did not complete and lets the user pay for it again. On each resume
 * it reads the recharge number from the launching intent, fetches the order, and shows the amount
 * in yuan and the pay method. The retry button sends that same number and amount to the Alipay or
 * WeChat request that matches the stored pay type. A ten-minute countdown is displayed while it
 * runs; when it expires it returns to HomeActivity and finishes all collected activities.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.CreateCZOrderBean;
import com.zaldefen.carosprojects.bean.WechatPayBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.alipay.AlipayTask;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

/**
 * 充值失败界面
 */
public class RechargeLoseActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private TextView tvCanvlePay;
    private TextView tvCXPay;
    private TextView tvAmount;
    /**
     * Order amount in cents from getCZInfo, cast to int when retrying.
     */
    private double amount;
    private TextView tvCZType;
    private String rechargeNumber;
    /**
     * Pay type of the fetched order as a string, "1" for Alipay and "2" for WeChat. It stays null
     * until getCZInfo succeeds, so a retry before then does nothing.
     */
    private String payTypes;
    private TextView tvDaoTime;
    /**
     * 600000 ms is ten minutes, ticking once per second. The timer is created with the activity,
     * started in initUI and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(600000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvDaoTime.setText(FormatTimeUtil.formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // On expiry the home screen is started, and ActivityCollector.finishAll ends the
            // collected activities.
            startActivity(new Intent(RechargeLoseActivity.this, HomeActivity.class));
            ActivityCollector.finishAll();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_lose);
        initToolbar("充值失败", "");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the order is fetched again each time the screen returns; a
        // missing or empty number skips the request.
        rechargeNumber = getIntent().getStringExtra("rechargeNumber");
        if(!StringUtils.isEmpty(rechargeNumber)){
            getCZInfo(rechargeNumber);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initUI() {
        countDownTimer.start();
        tvDaoTime = (TextView) findViewById(R.id.tv_dao_time);
        tvAmount = (TextView) findViewById(R.id.cz_amount);
        tvCZType = (TextView) findViewById(R.id.tv_cz_type);
        tvCanvlePay = (TextView) findViewById(R.id.tv_cancle_pay);
        tvCXPay = (TextView) findViewById(R.id.tv_cx_pay);
        tvCanvlePay.setOnClickListener(this);
        tvCXPay.setOnClickListener(this);
    }

    /**
     * 获取充值失败的订单信息
     */
    private void getCZInfo(String orderNumber) {
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/getRechargeOrder")
                .addParams("rechargeNumber", orderNumber)
                .build().execute(new HttpCallBack<CreateCZOrderBean>(CreateCZOrderBean.class, false, this) {
            @Override
            public void onResponse(CreateCZOrderBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(RechargeLoseActivity.this, response.getMsg());
                } else {
                    // amount and payTypes, which the retry button depends on, are filled only when
                    // the code is 200.
                    amount = response.getData().getAmount();
                    String payType = response.getData().getPayType();
                    payTypes = payType;
                    if ("1".equals(payType)) {
                        tvCZType.setText("支付宝支付");
                    } else if ("2".equals(payType)) {
                        tvCZType.setText("微信支付");
                    }
                    // amount is a double, so dividing by 100 keeps the cents: 1234 becomes 12.34
                    // and is shown as "12.34元".
                    String showMoney = FormatNumberUtil.doubleFormat(String.valueOf(amount / 100), "0.00");
                    tvAmount.setText(showMoney + "元");
                }
            }
        });
    }

    /**
     * 阿里充值支付
     */
    private void reqPay(final String orderNumber, int payAmount) {
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/getAlipayBodyInfo")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build().execute(new HttpCallBack<BaseBean>(BaseBean.class, true, this) {
            @Override
            public void onResponse(BaseBean response, int id) {
                if (response.getCode() != 200) {
                    Toast.show(RechargeLoseActivity.this, response.getMsg());
                } else {
                    String aliPayData = String.valueOf(response.getData());
                    // Same Alipay flow as on the recharge screen: detail value 2 is stored before
                    // AlipayTask starts.
                    CarOSApplication.setCzDetail(2);
                    new AlipayTask(RechargeLoseActivity.this, orderNumber).execute(aliPayData);
                }
            }
        });
    }

    /**
     * 微信充值
     */
    private void reqWechatPay(final String orderNumber, int payAmount) {
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/getWeixinPayPrepayId")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build().execute(new HttpCallBack<WechatPayBean>(WechatPayBean.class, true, this) {
            @Override
            public void onResponse(WechatPayBean response, int id) {
                if (response.getCode() != 200) {
                    Toast.show(RechargeLoseActivity.this, response.getMsg());
                } else {
                    WechatPayBean data = response.getData();
                    if (data != null) {
                        //判断微信版本是否支持微信支付,不支持就提示用户
                        if (WxApiUtils.getApi().getWXAppSupportAPI() < 570425345) {
                            Toast.show(RechargeLoseActivity.this, "微信版本过低，不支持支付！");
                        } else {
                            // The order number and detail value 1 are stored in CarOSApplication
                            // before the WeChat request is sent.
                            CarOSApplication.setOrderNumber(orderNumber);
                            CarOSApplication.setCzDetail(1);
                            WxApiUtils.reqWxPayApi(data);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from opening the home screen after this activity has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cx_pay:
                if ("1".equals(payTypes)) {
                    // Retries with the same recharge number and with the amount truncated to an
                    // int.
                    reqPay(rechargeNumber, (int) amount);
                } else if ("2".equals(payTypes)) {
                    reqWechatPay(rechargeNumber, (int) amount);
                }
                break;
        }
    }
}
