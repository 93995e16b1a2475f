/*
 * Shows the settings screen: cache size, stored app version, an about entry and logout. initUI
 * reads the cache size once and wires the three clickable rows to onClick, and onResume refreshes
 * the version label each time the screen returns. Cache clearing and logout each go through a
 * two-button confirmation dialog that is created on first use and reused. Logout blanks the saved
 * user preferences and restarts from the home screen.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.dialog.ComTwnBtnDialog;
import com.zaldefen.carosprojects.ui.activity.home.CarServiceActivity;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StorageUtil;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    Toolbar toolbar;
    private TextView exitLogin;
    private TextView tvCacheSize;
    private LinearLayout llCacheData;
    private ComTwnBtnDialog exitLoginDialog;
    private ComTwnBtnDialog clearDialog;
    /**
     * Cache size text, computed once in initUI; it stays null if that computation throws.
     */
    private String totalCacheSize;
    private TextView tvVersion;
    private LinearLayout ll_about;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        initToolbar("设置", "");
        //-------初始化
        initUI();



    }

    @Override
    protected void onResume() {
        super.onResume();
        //现在版本
        String version = String.valueOf(SPHelper.getSimpleParam(this,"version",""));
        // Read on every resume and prefixed with V, so a stored 2.1 shows as V2.1.
        tvVersion.setText("V"+version);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // A failure in StorageUtil.getTotalCacheSize only prints the stack trace, and the cache
        // label below then receives whatever totalCacheSize holds.
        try {
            totalCacheSize = StorageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        exitLogin = (TextView) findViewById(R.id.back_login);
        exitLogin.setOnClickListener(this);
        llCacheData = (LinearLayout) findViewById(R.id.ll_cache_data);
        llCacheData.setOnClickListener(this);
        tvCacheSize = (TextView) findViewById(R.id.tv_clear_cache);
        tvCacheSize.setText(totalCacheSize);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_login:
                // The logout dialog is created once. Its left button only closes it, and its right
                // button runs reqLogoutData.
                if (exitLoginDialog == null) {
                    exitLoginDialog = new ComTwnBtnDialog(this, ComTwnBtnDialog.DIALOG_EXIT_LOGIN, null);
                    exitLoginDialog.setDialogBtnClickListener(new ComTwnBtnDialog.IDialogBtnClickListener() {
                        @Override
                        public void onDialogLeftBtnClick() {
                            exitLoginDialog.dismiss();
                        }

                        @Override
                        public void onDialogRightBtnClick() {
                            reqLogoutData();

                        }
                    });
                    exitLoginDialog.show();
                } else {
                    exitLoginDialog.show();
                }

                break;
            case R.id.ll_about:
                startActivity(new Intent(this,CarServiceActivity.class));

                break;
            case R.id.ll_cache_data:
                // Built lazily like the logout dialog; the right button clears the cache and the
                // left one only closes the dialog.
                if (clearDialog == null) {
                    clearDialog = new ComTwnBtnDialog(this, ComTwnBtnDialog.DIALOG_CLEAR_CACHE, null);
                    clearDialog.setDialogBtnClickListener(new ComTwnBtnDialog.IDialogBtnClickListener() {
                        @Override
                        public void onDialogLeftBtnClick() {
                            clearDialog.dismiss();
                        }

                        @Override
                        public void onDialogRightBtnClick() {
                            StorageUtil.clearAllCache(SettingActivity.this);
                            // The label gets the fixed text 0.0; the size is not recomputed after
                            // clearing.
                            tvCacheSize.setText("0.0");
                        }
                    });
                    clearDialog.show();
                } else {
                    clearDialog.show();
                }

                break;

            default:
                break;
        }

    }
    /**
     * 退出登录
     */
    private void reqLogoutData() {
       // 清除Sp中数据
        SPHelper.setSimpleKeyValue(this, "jwt", "");// 清除个人信息
        // Each user key is overwritten with an empty string rather than removed, and integral
        // alone is reset to the number 0.
        SPHelper.setSimpleKeyValue(this, "disable", "");
        SPHelper.setSimpleKeyValue(this, "name", "");
        SPHelper.setSimpleKeyValue(this, "userId", "");
        SPHelper.setSimpleKeyValue(this, "address", "");
        SPHelper.setSimpleKeyValue(this, "headImgUrl", "");
        SPHelper.setSimpleKeyValue(this, "sex", "");
        SPHelper.setSimpleKeyValue(this, "wxUnionId", "");
        SPHelper.setSimpleKeyValue(this, "topUpTotal", "");
        SPHelper.setSimpleKeyValue(this, "givingDieselAmount", "");
        SPHelper.setSimpleKeyValue(this, "givingGasolineAmount", "");
        SPHelper.setSimpleKeyValue(this, "level", "");
        SPHelper.setSimpleKeyValue(this, "invoiceHead", "");
        SPHelper.setSimpleKeyValue(this, "integral", 0);
        SPHelper.setSimpleKeyValue(this, "usedOil", "");
        SPHelper.setSimpleKeyValue(this, "phone", "");
        SPHelper.setSimpleKeyValue(this, "plateNumber", "");
        SPHelper.setSimpleKeyValue(this, "carWashAmount", "");

        // 跳转首页
        startActivity(new Intent(this, HomeActivity.class));
        // The home screen launch is requested first, then every screen held by ActivityCollector
        // is closed through finishAll.
        ActivityCollector.finishAll();
    }
}
