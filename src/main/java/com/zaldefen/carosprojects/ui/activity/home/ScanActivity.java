/*
 * Hosts the zxing CaptureFragment in fl_my_container under a white immersion bar and handles its
 * decode results through analyzeCallback. A successful decode opens OneAddOPayActivity with the
 * decoded text as scan_invite_code; a failed decode shows a toast.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 扫一扫
 * 扫码成功后进入扫码加油支付页，本页面保留，由支付流程关闭（ActivityCollector.finishActivty(ScanActivity.class)）
 */
public class ScanActivity extends BaseActivity {

    Toolbar toolbar;
    private CaptureFragment captureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("扫一扫", "");
        initUI();
    }

    private void initUI() {
        //二维码扫描
        captureFragment = new CaptureFragment();
        // analyzeCallback is set by a field initialiser, so it already holds its value when initUI
        // runs, even though it is declared later in the class.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace removes any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status and navigation bars with dark status-bar icons, and fitsSystemWindows keeps
        // the content below the status bar.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 二维码解析回调
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            //进入扫码加油支付页
            Intent intent = new Intent(ScanActivity.this, OneAddOPayActivity.class);
            intent.putExtra("scan_invite_code", result);
            startActivity(intent);
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.show(ScanActivity.this, "解析二维码失败");
        }
    };
}
