/*
 * Static user-agreement screen: inflates a fixed layout, titles the toolbar and styles the system
 * bars; no data is loaded.
 */
package com.zaldefen.carosprojects.ui.activity.userLogin;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;

/**
 * 用户协议
 */

public class UserRegsterActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_regster);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("用户协议", "");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status and navigation bars with dark status-bar icons, so the icons stay visible
        // on white; fitsSystemWindows keeps content below the status bar.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
