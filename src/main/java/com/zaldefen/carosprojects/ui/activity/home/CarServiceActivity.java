/*
 * Shows one fixed web page in a CusWebView and sets the toolbar title from the page title once
 * loading finishes. The status and navigation bars use bg_white with dark status bar icons, in the
 * same way as the banner detail screen.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.customs.CusWebView;

public class CarServiceActivity extends BaseActivity {

    private CusWebView cusWebView;
    Toolbar toolbar;

    /**
     * The screen always loads this one address; nothing from the intent changes it.
     */
    private String url = "https://www.carapp.example/oilApp/HTML/SecondEdition/AboutUS.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        initUI();
    }

    private void initUI() {
        cusWebView = (CusWebView) findViewById(R.id.wv_view);

        cusWebView.loadUrl(url);
        cusWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The url parameter here hides the field of the same name. Only the view's title
                // is used, so the toolbar shows the title of the page that just finished.
                initToolbar(view.getTitle(), "");
            }
        });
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
