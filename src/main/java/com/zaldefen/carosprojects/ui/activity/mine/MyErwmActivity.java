/*
 * Shows the user's QR page in a web view, passing the stored avatar URL, phone and car-wash amount
 * as query parameters; the toolbar title is taken from the page once it loads.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.customs.CusWebView;
import com.zaldefen.carosprojects.utils.SPHelper;

public class MyErwmActivity extends BaseActivity {
    private String url = "https://www.app-host.example/oilApp/HTML/SecondEdition/MyQR.html";
    private CusWebView cusWebView;
    Toolbar toolbar;

    private String headImgUrl, phone, carWashAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_erwm);
        toolbar = findViewById(R.id.toolbar);
        // Each value falls back to an empty string when not stored, and String.valueOf turns the
        // returned object into text.
        headImgUrl = String.valueOf(SPHelper.getSimpleParam(this,"headImgUrl",""));
        phone = String.valueOf(SPHelper.getSimpleParam(this,"phone",""));
        carWashAmount = String.valueOf(SPHelper.getSimpleParam(this,"carWashAmount",""));


        initUI();
    }

    private void initUI() {
        cusWebView = (CusWebView) findViewById(R.id.wv_view);
        // Uri.encode escapes each value so that characters such as spaces or & cannot break the
        // query; for example, "a b&c" becomes "a%20b%26c".
        cusWebView.loadUrl(url+"?headImgUrl="+Uri.encode(headImgUrl)+"&phone="+Uri.encode(phone)+"&carWashAmount="+Uri.encode(carWashAmount));
        cusWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                initToolbar(view.getTitle(), "");
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true,0.2f).init();
    }
}
