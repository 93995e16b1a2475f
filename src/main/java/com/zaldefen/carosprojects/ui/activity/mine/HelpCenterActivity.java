/*
 * Shows the help-centre page from a fixed URL in a CusWebView and takes the toolbar title from the
 * loaded page. initUI starts the load and installs a WebViewClient whose onPageFinished passes the
 * page title to initToolbar.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.customs.CusWebView;

public class HelpCenterActivity extends BaseActivity {

    private CusWebView cusWebView;
    private String url = "https://www.carservice.example/stationOil/HTML/SecondEdition/HelpCenter.html";
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        toolbar = findViewById(R.id.toolbar);
        initUI();
    }

    private void initUI() {
        cusWebView = (CusWebView)findViewById(R.id.wv_view);
        cusWebView.loadUrl(url);
        cusWebView.setWebViewClient(new WebViewClient(){
            // Runs after each finished page load, including links followed inside the view, so the
            // toolbar title tracks the page now shown; initToolbar is not called here until the
            // first load ends.
            @Override
            public void onPageFinished(WebView view, String url) {
                initToolbar(view.getTitle(),"");
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
