/*
 * Membership screen: reads the stored member level from SPHelper under "level" and shows it in
 * tv_level. When nothing is stored it shows the ordinary-member label. The window gets white bars
 * with dark status-bar icons.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;

/**
 * 会员中心
 */

public class MVPActivity extends BaseActivity {

    Toolbar toolbar;
    private TextView tvLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("会员中心", "");
        initUI();
    }

    private void initUI() {
        tvLevel = findViewById(R.id.tv_level);
        //会员等级
        String level = String.valueOf(SPHelper.getSimpleParam(this, "level", ""));
        // When StringUtils.isEmpty accepts the value, the ordinary-member label is shown instead.
        if (StringUtils.isEmpty(level)) {
            tvLevel.setText("会员等级：普通会员");
        } else {
            tvLevel.setText("会员等级：" + level);
        }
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
}
