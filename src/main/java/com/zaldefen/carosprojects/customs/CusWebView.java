/*
 * Each constructor calls initSettings, so views inflated from XML and views created in code get
 * identical settings.
 */
package com.zaldefen.carosprojects.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 通用WebView：开启JS、DOM存储，页面自适应屏幕
 */
public class CusWebView extends WebView {

    public CusWebView(Context context) {
        super(context);
        initSettings();
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Wide viewport plus overview mode lays the page out at its declared viewport width and zooms
     * out to fit the screen. The lint suppression covers enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
