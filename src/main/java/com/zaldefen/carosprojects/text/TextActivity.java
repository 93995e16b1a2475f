/*
 * Shows a screen with one share button that builds a dialog of share choices. A single click
 * listener serves the button and the three choices inside the dialog view. Picking WeChat friend
 * or WeChat Moments calls ShareUtils.showShare with the same title, text, image and link, changing
 * only the last argument, then dismisses the dialog. Cancel only dismisses it.
 */
package com.zaldefen.carosprojects.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.dialog.GoUpPopupDialog;
import com.zaldefen.carosprojects.party3.mob.ShareUtils;

public class TextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until tv_shared is first tapped, and replaced by a new dialog on each later tap, so
     * onClick null-checks it before dismissing.
     */
    private GoUpPopupDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        Button tvShared = (Button) findViewById(R.id.tv_shared);
        tvShared.setOnClickListener(this);
    }

    /**
     * Builds a fresh view and dialog on every call and overwrites mShareDialog without dismissing
     * the previous one. The listener is attached before the dialog is created, so clicks route
     * back to onClick.
     */
    private void showShare() {

        //填充view
        View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_shared_ways, null);

        //微信
        shareView.findViewById(R.id.tv_wechat).setOnClickListener(this);

        //微信朋友圈
        shareView.findViewById(R.id.tv_friends_circle).setOnClickListener(this);

        //微信取消
        shareView.findViewById(R.id.share_cancel_btn).setOnClickListener(this);

        //创建dialog
        mShareDialog = new GoUpPopupDialog(this, shareView);
    }

    @Override
    public void onClick(View view) {

        // Ids are unique across the activity layout and the inflated dialog view, so one switch
        // can tell the trigger button apart from the three dialog choices.
        switch (view.getId()) {
            case R.id.tv_wechat:
                ShareUtils.showShare(this,
                        "你的好友为你打气！",
                        "他说他喜欢你哦",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536208396990&di=66d63f2540cb216dc11c7249a5a52906&imgtype=0&src=http%3A%2F%2Fpic.58pic.com%2F58pic%2F16%2F59%2F74%2F42V58PICzJ3_1024.jpg",
                        "https://www.carapp.example",
                        "微信好友");
                // The dialog is closed only after the share call returns, whichever target was
                // chosen.
                if (mShareDialog != null) mShareDialog.dismiss();
                break;
            case R.id.tv_friends_circle:
                ShareUtils.showShare(this,
                        "你的好友为你打气！",
                        "他说他喜欢你哦",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536208396990&di=66d63f2540cb216dc11c7249a5a52906&imgtype=0&src=http%3A%2F%2Fpic.58pic.com%2F58pic%2F16%2F59%2F74%2F42V58PICzJ3_1024.jpg",
                        "https://www.carapp.example",
                        "微信朋友圈");
                if (mShareDialog != null) mShareDialog.dismiss();
                break;
            case R.id.share_cancel_btn:
                if (mShareDialog != null) mShareDialog.dismiss();
                break;
            // This is the only path that creates the dialog, so the three cases above do nothing
            // to it until this has run.
            case R.id.tv_shared:
                showShare();
                break;
            default:
                break;
        }
    }
}
