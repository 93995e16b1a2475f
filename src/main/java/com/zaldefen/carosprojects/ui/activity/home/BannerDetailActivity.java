/*
 * Loads the address passed in the "link" intent extra into a CusWebView. When a page finishes
 * loading, it sets the toolbar title to that page's title. It also paints the status and
 * navigation bars with bg_white and switches the status bar to dark icons.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.customs.CusWebView;

public class BannerDetailActivity extends BaseActivity {

    private CusWebView cusWebView;
    private String link;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        Intent intent = getIntent();
        // Callers must supply the address under the key "link"; it is read once here and kept for
        // initUI.
        link = intent.getStringExtra("link");

        initUI();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base setup, and the closing init() applies the chained bar settings.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initUI() {
        cusWebView = (CusWebView) findViewById(R.id.content_web_view);

        cusWebView.loadUrl(link);
        // The client is attached after loadUrl starts. Because onPageFinished runs for each
        // finished page, the title follows whichever page is currently shown.
        cusWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                initToolbar(view.getTitle(), "");
            }
        });
    }
}
