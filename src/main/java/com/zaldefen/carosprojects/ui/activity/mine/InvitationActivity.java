/*
 * Shows a fixed invitation web page and lets the user share it. When the page finishes loading,
 * the toolbar takes the page title and a share label. Tapping that label builds a share dialog
 * whose channel buttons route back to onClick, which sends a fixed title, text, image and the page
 * URL through ShareUtils and then closes the dialog.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.customs.CusWebView;
import com.zaldefen.carosprojects.dialog.GoUpPopupDialog;
import com.zaldefen.carosprojects.party3.mob.ShareUtils;

public class InvitationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * This page is loaded in the web view and is also the link sent when sharing.
     */
    private String url = "https://www.app-host.example/oilApp/HTML/NewGiftBag/NewUser1.html";
    private CusWebView cusWebView;

    Toolbar toolbar;

    private TextView tvShared;
    /**
     * Null until the share label is first tapped; each tap replaces it with a new dialog.
     */
    private GoUpPopupDialog mShareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        toolbar = findViewById(R.id.toolbar);

        initUI();
    }

    private void initUI() {
        cusWebView = (CusWebView) findViewById(R.id.wv_view);
        cusWebView.loadUrl(url);
        // initToolbar is called each time a page finishes, so the title follows whichever page the
        // view last loaded.
        cusWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                initToolbar(view.getTitle(), "分享红包");
            }
        });
        // The toolbar_title view serves as the share trigger, and its click goes to onClick.
        tvShared = findViewById(R.id.toolbar_title);
        tvShared.setOnClickListener(InvitationActivity.this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_title:
                showSharedPop();
                break;
            case R.id.tv_friends_circle:
                // The last argument selects the share target; the two channel cases differ only in
                // that argument.
                ShareUtils.showShare(this,"注册领取加油大礼包","新人注册大礼包等你来撩,手快有,手慢无~","https://app-assets.example/20180921163522.png",url,"微信朋友圈");
                if(mShareDialog != null) {
                    mShareDialog.dismiss();
                }
                break;
            case R.id.tv_wechat:
                ShareUtils.showShare(this,"注册领取加油大礼包","新人注册大礼包等你来撩,手快有,手慢无~","https://app-assets.example/20180921163522.png",url,"微信好友");
                if(mShareDialog != null) {
                    mShareDialog.dismiss();
                }
                break;
            case R.id.share_cancel_btn:
                mShareDialog.dismiss();
                break;
        }
    }

    private void showSharedPop() {
        // All three dialog buttons use this activity as their listener, so onClick handles their
        // ids alongside the toolbar label.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_shared_ways, null);
        inflate.findViewById(R.id.tv_wechat).setOnClickListener(InvitationActivity.this);
        inflate.findViewById(R.id.tv_friends_circle).setOnClickListener(InvitationActivity.this);
        inflate.findViewById(R.id.share_cancel_btn).setOnClickListener(InvitationActivity.this);
        mShareDialog = new GoUpPopupDialog(this, inflate);
    }
}
