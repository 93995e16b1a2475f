/*
 * Shows the details of a paid order and returns the user home with one button. On each resume, it
 * reads the "orderNumber" extra and POSTs it to getOrder. The response fills the amount, station,
 * fuel number, time and code views and keeps any coupon. Pressing the button saves that coupon,
 * when present, as JSON through SPHelper, then opens HomeActivity and closes all activities held
 * by ActivityCollector. A wave animation runs from view setup until the activity is destroyed.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.onlynight.waveview.WaveView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.CouponDTOEvent;
import com.zaldefen.carosprojects.bean.GetOrderBean;
import com.zaldefen.carosprojects.customs.WaveProgressView;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * Describe: 支付成功
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {


    private WaveProgressView waveProgressView;

    private WaveView mWaveView;

    private TextView tvOrderPrice, tvOrderTime, tvStationNames, tvOilsNums, tvYHMoney, tvSFMoney;
    private TextView btnPayedOk;
    private String result;
    /**
     * Coupon from the order response; null means none was attached, and the done button then skips
     * saving one.
     */
    private GetOrderBean.CouponDTO couponDTO;

    private int couponId = 0;
    private TextView tvOrderHS;
    /**
     * Paid amount in cents; because it is a double, dividing by 100 keeps the decimals.
     */
    private double payAmount;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initToolbar("支付成功", "");
        toolbar = findViewById(R.id.toolbar);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        phone = String.valueOf(SPHelper.getSimpleParam(this, "phone", ""));
        // Read on every resume, so the order is reloaded whenever the user returns to this screen.
        result = getIntent().getStringExtra("orderNumber");
        getOrderData();

    }

    Toolbar toolbar;

    private void getOrderData() {
        OkHttpUtils.post().url("https://order-server.example:8877/member/order/getOrder")
                .addParams("orderNumber", result)
                .build().execute(new HttpCallBack<GetOrderBean>(GetOrderBean.class, false, PaySuccessActivity.this) {
            @Override
            public void onResponse(GetOrderBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(PaySuccessActivity.this, response.getMsg());
                } else {
                    long orderCreateTime = response.getData().getOrderCreateTime();
                    payAmount = response.getData().getPayAmount();
                    double orderAmount = response.getData().getOrderAmount();
                    String oilNum = response.getData().getOilNum();
                    double activityReduction = Double.parseDouble(response.getData().getActivityReduction());
                    String stationName = response.getData().getStationName();
                    String extractedCode = response.getData().getExtractedCode();
                    couponDTO = response.getData().getCouponDTO();

                    tvStationNames.setText(stationName);
                    // Amounts arrive in cents and are shown in yuan with the "0.00" pattern: for
                    // example, a payAmount of 2550 gives 25.5, displayed as 25.50元.
                    String formatSFMoney = FormatNumberUtil.doubleFormat((payAmount / 100) + "", "0.00");
                    tvSFMoney.setText(formatSFMoney + "元");
                    String formatOrderMoney = FormatNumberUtil.doubleFormat((orderAmount / 100) + "", "0.00");
                    tvOrderPrice.setText(formatOrderMoney + "元");
                    tvOilsNums.setText(oilNum + "#");
                    String formatyh = FormatNumberUtil.doubleFormat((activityReduction / 100) + "", "0.00");
                    tvYHMoney.setText(formatyh + "元");
                    // orderCreateTime is in milliseconds and the formatter is given a seconds
                    // string, so it is divided by 1000 first, which drops the milliseconds:
                    // 1600000000123 becomes "1600000000".
                    String formatTime = FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(orderCreateTime / 1000), "yyyy-MM-dd HH:mm:ss");
                    tvOrderTime.setText(formatTime);
                    tvOrderHS.setText(extractedCode);

                }
            }
        });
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
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvStationNames = findViewById(R.id.tv_station_names);
        tvOilsNums = findViewById(R.id.tv_oils_nums);
        tvYHMoney = findViewById(R.id.tv_yh_money);
        tvSFMoney = findViewById(R.id.tv_sf_price);
        btnPayedOk = findViewById(R.id.btn_payed_ok);
        btnPayedOk.setOnClickListener(this);
        waveProgressView = findViewById(R.id.wpv_gits);
        mWaveView = findViewById(R.id.waveView1);
        mWaveView.start();
        tvOrderHS = findViewById(R.id.tv_order_hs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payed_ok:
                if (couponDTO == null) {
                    startActivity(new Intent(PaySuccessActivity.this, HomeActivity.class));
                    ActivityCollector.finishAll();
                } else {
                    // The coupon's name, end and start times, full amount and reduction are copied
                    // into a CouponDTOEvent and stored as JSON under the "couponDTO" key before
                    // leaving.
                    Gson gson = new Gson();
                    String data = gson.toJson(new CouponDTOEvent(couponDTO.getCouponName(),
                            couponDTO.getEndTime(),
                            couponDTO.getStartTime(),
                            couponDTO.getFullAmount(),
                            couponDTO.getReduction()));
                    SPHelper.setSimpleKeyValue(PaySuccessActivity.this, "couponDTO", data);
                    startActivity(new Intent(PaySuccessActivity.this, HomeActivity.class));
                    ActivityCollector.finishAll();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wave animation that initUI started; the null check skips the call if the view
        // was never assigned.
        if (mWaveView != null) {
            mWaveView.stop();
        }
    }
}
