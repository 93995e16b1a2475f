/*
 * Shows a failed payment for one order and lets the user cancel it or pay again, with a ten-minute
 * countdown that sends the user home when it runs out. Each time the screen resumes, it reads the
 * "orderNumber" extra and fetches the order. That response fills the views and the fields
 * orderStr, payAmount and payTypes. The retry button then routes by payTypes to Alipay, WeChat or
 * balance payment, each a POST carrying the order number and the amount in cents. Cancelling, a
 * finished countdown or a successful balance payment open HomeActivity and close every activity
 * held by ActivityCollector.
 */
package com.zaldefen.carosprojects.ui.activity.home;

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
import com.zaldefen.carosprojects.bean.CreateOrderBean;
import com.zaldefen.carosprojects.bean.WechatPayBean;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.alipay.AlipayTask;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.LogManager;
import com.zaldefen.carosprojects.utils.Md5Util;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

/**
 * Describe: 支付失败
 */

public class PayLoseActivity extends BaseActivity implements View.OnClickListener {

    // 倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(10 * 60 * 1000, 1000) {
        // Called about once a second with the milliseconds left, which FormatTimeUtil turns into
        // the label text, so the label counts down from the ten minutes given to the constructor.
        @Override
        public void onTick(long millisUntilFinished) {
            String stamp = FormatTimeUtil.formatTime(millisUntilFinished);
            tvDaoTime.setText(stamp);
        }

        // When the 600000 ms (10 * 60 * 1000) run out, the user is sent to HomeActivity and all
        // activities held by ActivityCollector are finished.
        @Override
        public void onFinish() {
            startActivity(new Intent(PayLoseActivity.this, HomeActivity.class));
            ActivityCollector.finishAll();
        }
    };


    private TextView tvDaoTime;
    Toolbar toolbar;

    private TextView tvOrderMoney, tvYHMoney, tvStationsName, tvOilsNums, tvPayWays;
    private TextView btnCancleOrder;
    private TextView btnCXPay;
    /**
     * Order number from the launching intent; it is used only to query the order, while cancel and
     * pay calls use orderStr as returned by the server.
     */
    private String result;
    private PayPsdDialog payPsdDialog;
    private Intent intent;
    /**
     * Payment method of the fetched order: 1 Alipay, 2 WeChat, 3 balance. It stays 0 until the
     * order loads, and keeps its old value if the server sends any other code; with 0 the retry
     * button does nothing.
     */
    private int payTypes = 0;
    /**
     * Amount to pay in cents as returned by the server; it is sent unchanged to the payment
     * endpoints and divided by 100.0 only for display.
     */
    private int payAmount;
    private String orderStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_lose);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("支付失败", "");
        initUI();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initUI() {
        // The timer starts when the views are built, so the ten minutes count from creation and
        // are not reset when onResume reloads the order.
        countDownTimer.start();
        tvDaoTime = findViewById(R.id.tv_dao_time);
        tvOrderMoney = findViewById(R.id.tv_order_moneys);
        tvYHMoney = findViewById(R.id.tv_yh_money);
        tvStationsName = findViewById(R.id.tv_stations_name);
        tvOilsNums = findViewById(R.id.tv_oils_nums);
        tvPayWays = findViewById(R.id.tv_pay_ways);
        btnCancleOrder = findViewById(R.id.btn_cancle_order);
        btnCancleOrder.setOnClickListener(this);
        btnCXPay = findViewById(R.id.btn_cx_pay);
        btnCXPay.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the order is fetched again each time the user comes back to
        // this screen, for example from a payment app.
        result = getIntent().getStringExtra("orderNumber");
        LogManager.e("=--------------------------------------" + result);
        getOrderData();
    }

    private void getOrderData() {
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/getOrder")
                .addParams("orderNumber", result)
                .build().execute(new HttpCallBack<CreateOrderBean>(CreateOrderBean.class, false, PayLoseActivity.this) {
            @Override
            public void onResponse(CreateOrderBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(PayLoseActivity.this, response.getMsg());
                } else {
                    // Amounts in the response are in cents and are shown in yuan with two
                    // decimals. activityReduction arrives as text and goes through
                    // Double.parseDouble, which throws on non-numeric input.
                    double orderAmount = response.getData().getOrderAmount();
                    String payType = response.getData().getPayType();
                    String oilNum = response.getData().getOilNum();
                    double activityReduction = Double.parseDouble(response.getData().getActivityReduction());
                    String stationName = response.getData().getStationName();
                    payAmount = response.getData().getPayAmount();
                    orderStr = response.getData().getOrderNumber();

                    tvStationsName.setText(stationName);
                    // Maps the server's string code to payTypes and a label; an unknown code
                    // leaves both payTypes and the label as they were.
                    if ("1".equals(payType)) {
                        payTypes = 1;
                        tvPayWays.setText("支付宝支付");
                    } else if ("2".equals(payType)) {
                        payTypes = 2;
                        tvPayWays.setText("微信支付");
                    } else if ("3".equals(payType)) {
                        payTypes = 3;
                        tvPayWays.setText("余额支付");
                    }

                    // payAmount is an int, so dividing by 100.0 keeps the cents: 1234 becomes
                    // 12.34 and the button reads 重新支付 ￥12.34. orderAmount and activityReduction
                    // are already doubles, so /100 is enough below.
                    btnCXPay.setText("重新支付 ￥" + FormatNumberUtil.doubleFormat((payAmount / 100.0) + "", "0.00"));
                    String formatCzMoney = FormatNumberUtil.doubleFormat((orderAmount / 100) + "", "0.00");
                    tvOrderMoney.setText(formatCzMoney + "元");
                    tvOilsNums.setText(oilNum + "#");
                    String formatYHMoney = FormatNumberUtil.doubleFormat((activityReduction / 100) + "", "0.00");
                    tvYHMoney.setText(formatYHMoney + "元");

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from opening HomeActivity and closing activities after
        // this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle_order:// 取消订单
                cancleOrderData();
                break;
            case R.id.btn_cx_pay: // 重新支付
                getCXPayData();
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancleOrderData() {
        // orderStr is set only by a successful getOrder response, so this request carries whatever
        // order number that response last supplied.
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/cancelOrder")
                .addParams("orderNumber", orderStr)
                .build().execute(new HttpCallBack<BaseBean>(BaseBean.class, false, PayLoseActivity.this) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(PayLoseActivity.this, response.getMsg());
                } else {
                    // On success the server's message is shown, then the user takes the same exit
                    // as the countdown: HomeActivity plus finishAll.
                    Toast.show(PayLoseActivity.this, response.getMsg());
                    startActivity(new Intent(PayLoseActivity.this, HomeActivity.class));
                    ActivityCollector.finishAll();


                }
            }
        });
    }

    /**
     * 重新支付
     */
    private void getCXPayData() {
        // Chooses the channel from payTypes; for 0 or any other value, nothing happens.
        if (payTypes == 1) {
            reqPay(orderStr, payAmount);
        } else if (payTypes == 2) {
            reqWechatPay(orderStr, payAmount);
        } else if (payTypes == 3) {
            // 余额支付
            if (payPsdDialog == null) {
                // The dialog is built once and reused on later presses. Its listener reads
                // orderStr and payAmount at click time, so it always pays with the values from the
                // most recent order load.
                payPsdDialog = new PayPsdDialog(PayLoseActivity.this, PayPsdDialog.DIALOG_PAY_PSD);
                payPsdDialog.setDialogBtnClickListener(new PayPsdDialog.IDialogBtnClickListener() {
                    @Override
                    public void onDialogLeftBtnClick() {
                        String inputPsd = payPsdDialog.getInputContent();
                        // Only the length is checked here: any 6 characters go on to reqYuePay,
                        // while anything else shows a prompt without dismissing the dialog.
                        if (inputPsd.length() != 6) {
                            Toast.show(PayLoseActivity.this, "请输入6位数字密码！");
                        } else {
                            reqYuePay(orderStr, payAmount, inputPsd);
                        }
                    }

                    @Override
                    public void onDialogRightBtnClick() {
                        payPsdDialog.dismiss();
                    }
                });
                payPsdDialog.show();
            } else {
                payPsdDialog.show();
            }
        }
    }

    /**
     * 支付宝支付接口
     */
    private void reqPay(final String orderNumber, int payAmount) {
        // 请求支付宝传递的参数
        //  orderNumber  订单号 payAmount 支付的钱数
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/getAlipayBodyInfo")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", "" + payAmount).build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, true, PayLoseActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(PayLoseActivity.this, response.getMsg());
                        } else {
                            // response.getData() is turned into a string with String.valueOf and
                            // passed, with the order number, to a new AlipayTask as its execute
                            // argument.
                            String aliPayData = String.valueOf(response.getData());
                            new AlipayTask(PayLoseActivity.this, orderNumber).execute(aliPayData);
                        }
                    }
                });
    }

    /**
     * 微信支付接口
     */
    private void reqWechatPay(final String orderNumber, int payAmount) {
        // 请求微信支付传递的参数
        //  orderNumber  订单号 payAmount 支付的钱数
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/getWeixinPayPrepayId")
                .addParams("orderNumber", orderNumber).addParams("payAmount", payAmount + "").build()
                .execute(new HttpCallBack<WechatPayBean>(WechatPayBean.class, true, PayLoseActivity.this) {
                    @Override
                    public void onResponse(WechatPayBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(PayLoseActivity.this, response.getMsg());
                        } else {
                            WechatPayBean wechatPayInfo = response.getData();
                            if (wechatPayInfo != null) {
                                // Payment goes ahead only if the installed WeChat reports a
                                // supported API level at or above the threshold below. In that
                                // case the order number is first stored in CarOSApplication, then
                                // the prepay data is handed to WxApiUtils.reqWxPayApi. A null data
                                // object produces no message at all.
                                int wxSdkVersion = WxApiUtils.getApi().getWXAppSupportAPI();
                                // 微信支付所需的最低 SDK 版本
                                if (wxSdkVersion < 570425345) {
                                    Toast.show(PayLoseActivity.this, "微信版本过低，不支持支付！");
                                } else {
                                    CarOSApplication.setOrderNumber(orderNumber);
                                    WxApiUtils.reqWxPayApi(wechatPayInfo);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 余额支付接口
     * orderNumber -- 订单号
     * payAmount -- 支付钱数
     */
    private void reqYuePay(final String orderNumber, int payAmount, String inputPsd) {
        // The typed password is sent only as its MD5 hex digest under payPwd.
        String password = Md5Util.md5Hex(inputPsd);
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/balancePay")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .addParams("payPwd", password)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, PayLoseActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        // On failure the message is shown and a new PayLoseActivity is opened for
                        // the same order. OneAddOPayActivity and ScanActivity are closed through
                        // ActivityCollector and this instance finishes, so the new failure screen
                        // replaces it.
                        if (response.getCode() != 200) {
                            Toast.show(PayLoseActivity.this, response.getMsg());
                            intent = new Intent(PayLoseActivity.this, PayLoseActivity.class);

                            intent.putExtra("orderNumber", orderNumber);// 订单号
                            startActivity(intent);
                            ActivityCollector.finishActivty(OneAddOPayActivity.class);
                            ActivityCollector.finishActivty(ScanActivity.class);
                            finish();
                        } else {
                            // On success the user goes to HomeActivity with the order number as an
                            // extra, and every collected activity is finished.
                            intent = new Intent(PayLoseActivity.this, HomeActivity.class);
                            intent.putExtra("orderNumber", orderNumber);// 订单号
                            startActivity(intent);
                            ActivityCollector.finishAll();
                        }


                    }
                });
    }


}
