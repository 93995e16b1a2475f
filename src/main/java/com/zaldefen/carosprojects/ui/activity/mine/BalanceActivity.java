/*
 * Static information screen: sets the activity_balance layout, titles the toolbar, and gives the
 * window white status and navigation bars with dark status-bar icons.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;

/**
 * 余额说明
 */

public class BalanceActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("余额说明", "");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // fitsSystemWindows(true) keeps content out from under the status bar.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
