/*
 * Shows the details of a finished recharge order. onCreate binds the amount, order number and time
 * views through initUI. onResume reads the "rechargeNumber" extra and, when it is not empty, posts
 * it to the server; the callback then fills those views. The lookup runs in onResume, so the
 * request is sent again each time the screen comes back to the foreground. The confirm button
 * opens MyWalletActivity and asks ActivityCollector to finish activities, including
 * RechargeActivity.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.CreateCZOrderBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 充值成功
 */

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private TextView backOK;
    private TextView tvAmount, tvOrder, tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        initToolbar("充值成功", "");
        toolbar = findViewById(R.id.toolbar);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order number comes only from the starting intent, so a missing or empty extra leaves
        // the three views with their layout defaults.
        String rechargeNumber = getIntent().getStringExtra("rechargeNumber");
        if (!StringUtils.isEmpty(rechargeNumber)) {
            //根据订单号获取充值订单详情
            getCZInfo(rechargeNumber);
        }
    }

    private void getCZInfo(String orderNumber) {
        OkHttpUtils.post().url("https://www.carservice.example:8877/member/order/getRechargeOrder")
                .addParams("rechargeNumber", orderNumber)
                .build().execute(new HttpCallBack<CreateCZOrderBean>(CreateCZOrderBean.class, false, this) {
            @Override
            public void onResponse(CreateCZOrderBean response, int id) {
                super.onResponse(response, id);

                // Any code other than 200 shows the server message and leaves the views untouched.
                if (response.getCode() != 200) {
                    Toast.show(RechargeSuccessActivity.this, response.getMsg());
                } else {

                    double amount = response.getData().getAmount();

                    String rechargeNumber = response.getData().getRechargeNumber();

                    long orderCreateTime = response.getData().getOrderCreateTime();

                    // The server time is in milliseconds and the formatter takes seconds as a
                    // string, so integer division drops the milliseconds: 1234567 becomes "1234".
                    tvTime.setText(FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(orderCreateTime / 1000), "yyyy-MM-dd HH:mm:ss"));

                    // 金额以分为单位
                    tvAmount.setText(FormatNumberUtil.doubleFormat(String.valueOf(amount / 100.0), "0.00") + "元");

                    tvOrder.setText(rechargeNumber);

                }
            }
        });

    }

    /**
     * This must run before onResume starts the request, because the callback writes into tvAmount,
     * tvOrder and tvTime.
     */
    private void initUI() {
        backOK = findViewById(R.id.btn_back_ok);
        backOK.setOnClickListener(this);

        tvAmount = findViewById(R.id.cz_amount);
        tvOrder = findViewById(R.id.cz_order);
        tvTime = findViewById(R.id.cz_time);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_ok:
                startActivity(new Intent(this, MyWalletActivity.class));
                // Both calls go through ActivityCollector after MyWalletActivity is started, so
                // the recharge screens are closed behind the wallet screen.
                ActivityCollector.finishActivty();
                ActivityCollector.finishActivty(RechargeActivity.class);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status and navigation bars need dark icons (darkness 0.2) to stay readable.
        mImmersionBar.fitsSystemWindows(true) //解决ToolBar遮挡状态栏
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

}
