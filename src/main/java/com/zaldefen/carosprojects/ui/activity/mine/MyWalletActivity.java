/*
 * Shows the wallet amounts: the top-up total plus the gasoline, diesel and car-wash amounts, with
 * an animated wave view on the screen. onCreate loads the four values cached under SPHelper keys
 * into fields, binds the views and starts the wave. onResume posts to the member-info endpoint,
 * and on code 200 it replaces the fields and renders them through setUserUI. The wave animation
 * started in initUI is stopped in onDestroy, and the recharge button and the toolbar title open
 * the recharge and balance-explanation screens.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.onlynight.waveview.WaveView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * Description:我的钱包Activity
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private TextView tvYueMoney;
    private TextView tvYue;
    private WaveView mWaveView;
    private TextView tvQOilsPrice;
    private TextView tvCOilsPrice;
    private TextView carAoumt;
    private TextView btnCZ;

    private String givingDieselAmount;
    private String givingGasolineAmount;
    private String topUpTotal;
    private String carWashAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initToolbar("我的钱包","余额说明");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvYue = (TextView) findViewById(R.id.toolbar_title);
        tvYue.setOnClickListener(this);

        // Cached values default to "" and are wrapped with String.valueOf. In this class they are
        // only held in the fields; the screen is filled only after the server reply overwrites
        // them.
        givingDieselAmount = String.valueOf(SPHelper.getSimpleParam(this, "givingDieselAmount", ""));
        givingGasolineAmount = String.valueOf(SPHelper.getSimpleParam(this, "givingGasolineAmount", ""));
        topUpTotal = String.valueOf(SPHelper.getSimpleParam(this, "topUpTotal", ""));
        carWashAmount = String.valueOf(SPHelper.getSimpleParam(this, "carWashAmount", ""));
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the amounts each time the user comes back, for example on
        // returning from the recharge screen.
        getUserInfoData();
    }

    private void getUserInfoData() {
        OkHttpUtils
                .post()
                .url("https://api.fuelapp.example:8877/member/operation/getMemberInfo")
                .build()
                .execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class, false, this) {
                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        super.onResponse(response, id);
                        // Non-200 codes show the server message and leave the amounts rendered
                        // earlier unchanged.
                        if (response.getCode() == 200) {
                            givingDieselAmount = response.getData().getGivingDieselAmount();
                            givingGasolineAmount = response.getData().getGivingGasolineAmount();
                            topUpTotal = response.getData().getTopUpTotal();
                            carWashAmount = response.getData().getCarWashAmount();
                            setUserUI(givingDieselAmount,givingGasolineAmount,topUpTotal,carWashAmount);
                        } else {
                            Toast.show(MyWalletActivity.this, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Each amount string is parsed as a double and divided by 100 before formatting, so "12345"
     * becomes 123.45 before 元 is appended. A null or non-numeric string makes parseDouble throw,
     * and the fields after it are not set.
     */
    private void setUserUI(String givingDieselAmount, String givingGasolineAmount, String topUpTotal, String carWashAmount) {
        tvQOilsPrice.setText(FormatNumberUtil.doubleFormat(Double.parseDouble(givingGasolineAmount) / 100) + "元");
        tvCOilsPrice.setText(FormatNumberUtil.doubleFormat(Double.parseDouble(givingDieselAmount) / 100) + "元");
        carAoumt.setText(FormatNumberUtil.doubleFormat(Double.parseDouble(carWashAmount) / 100) + "元");
        String number = FormatNumberUtil.doubleFormat(Double.parseDouble(topUpTotal) / 100);
        // The span from index 0 to length minus 3 gets size 30. For a two-decimal string such as
        // 123.45 that covers 123, which leaves the dot and the decimals at their default size.
        tvYueMoney.setText(StringUtils.setFontSizeSp(this, number, 0, number.length() - 3, 30));
    }

    private void initUI() {
        mWaveView = (WaveView) findViewById(R.id.waveView1);
        // Started here and stopped in onDestroy, so the animation runs for the activity's whole
        // lifetime.
        mWaveView.start();
        tvYueMoney = (TextView) findViewById(R.id.tv_yue_money);
        tvQOilsPrice = (TextView) findViewById(R.id.tv_q_price);
        tvCOilsPrice = (TextView) findViewById(R.id.tv_c_price);
        carAoumt = (TextView) findViewById(R.id.tv_car_amount);
        btnCZ = (TextView) findViewById(R.id.btn_cz);
        btnCZ.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cz:
                //充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            // The toolbar title, given 余额说明 as initToolbar's second argument, serves as the link
            // to the balance explanation.
            case R.id.toolbar_title:
                //余额说明
                startActivity(new Intent(this, BalanceActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaveView != null) {
            mWaveView.stop();
        }
    }
}
