/*
 * Shows a non-cancelable dialog with an icon, two title lines and a left and a right button, its
 * contents chosen by one of four type codes. The constructor fills the text and icon fields.
 * onCreate then inflates the layout, and initUI pushes those fields into the views through the
 * public style setters. Each button tap calls the matching listener method and then dismisses.
 * Like the other dialogs, show() half-dims the host activity's window and dismiss() restores it.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.SPHelper;

public class LocationDialog extends Dialog implements View.OnClickListener {

    public static final int DIALOG_LOCATION = 1;// 定位失败
    public static final int DIALOG_UPDATE_PSD = 2;// 修改密码
    public static final int DIALOG_BIND_WECHAT = 3;// 是否解除微信绑定
    public static final int DIALOG_LOGIN_TIT = 4;// 是否前往登录

    public interface IDialogBtnClickListener {
        void onDialogLeftBtnClick();

        void onDialogRightBtnClick();
    }

    /**
     * When true, setTitleContent shows only the first title and hides the second line and the
     * icon. Only the unbind-WeChat type sets it.
     */
    private boolean isBind = false;//标题字符是否显示
    private Drawable iconDrawable;
    private String titleStr01;
    private String titleStr02;
    private String leftBtnStr;
    private String rightBtnStr;
    private TextView leftBtn, rightBtn, titleTv01, titleTv02;
    private ImageView imageSet;
    private Activity activity;
    private IDialogBtnClickListener dialogBtnClickListener;

    public LocationDialog(@NonNull Activity context, int dialogType) {
        this(context, R.style.BottomPopupDialog, dialogType);
    }

    /**
     * Any dialogType outside 1 to 4 leaves every text field and the icon null, so the views show
     * nothing.
     */
    public LocationDialog(@NonNull Activity context, int themeResId, int dialogType) {
        super(context, themeResId);
        this.activity = context;

        Resources res = activity.getResources();
        switch (dialogType) {
            case DIALOG_LOCATION://定位
                iconDrawable = res.getDrawable(R.drawable.dialog_logo);
                titleStr01 = "您定位当前位置失败";
                titleStr02 = "是否重新定位";
                leftBtnStr = "重新定位";
                rightBtnStr = "取消";
                isBind = false;
                break;

            case DIALOG_UPDATE_PSD://修改密码
                // The phone number is read from stored preferences, with an empty string as the
                // default. It is then passed to FormatNumberUtil.partEncryption with 3 and 4
                // before it becomes part of the second title line.
                String PhoneStr = String.valueOf(SPHelper.getSimpleParam(activity, "phone", ""));
                PhoneStr = FormatNumberUtil.partEncryption(PhoneStr, 3, 4);

                iconDrawable = res.getDrawable(R.drawable.lock);
                titleStr01 = "确认重新设置";
                titleStr02 = PhoneStr + "的密码？";
                leftBtnStr = "重新设置";
                rightBtnStr = "取消";
                isBind = false;
                break;

            // This type sets no icon and no second title. isBind = true makes setTitleContent hide
            // those views, so the null fields are never shown.
            case DIALOG_BIND_WECHAT://微信绑定
                titleStr01 = "是否解除微信绑定？";
                leftBtnStr = "确定";
                rightBtnStr = "取消";
                isBind = true;
                break;
            case DIALOG_LOGIN_TIT://是否前往登录
                iconDrawable = res.getDrawable(R.drawable.dialog_logo);
                titleStr01 = "您还没有注册登录";
                titleStr02 = "是否前往登录";
                leftBtnStr = "注册登录";
                rightBtnStr = "返回首页";
                isBind = false;
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_com_location);
        initUI();
    }

    private void initUI() {
        imageSet = (ImageView) findViewById(R.id.image_set);
        titleTv01 = (TextView) findViewById(R.id.tv_title_01);
        titleTv02 = (TextView) findViewById(R.id.tv_title_02);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // This runs only after the views are found. The setters null-check each view, so calling
        // them before onCreate changes nothing on screen.
        setTitleContent(titleStr01, titleStr02, iconDrawable);
        setLeftBtnStyles(true, leftBtnStr);
        setRightBtnStyles(true, rightBtnStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // The listener must be set before the dialog is shown, because it is used without
                // a null check on either button. It runs before dismiss.
                dialogBtnClickListener.onDialogLeftBtnClick();
                dismiss();
                break;
            case R.id.right_btn:
                dialogBtnClickListener.onDialogRightBtnClick();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
        // Besides the dialog's own window, the activity's window is also given the same animation
        // style.
        activity.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        params.dimAmount = 1f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * This is public and may be called again after creation to change the titles. The isBind
     * field, not an argument, chooses the layout.
     */
    public void setTitleContent(String titleStr01, String titleStr02, Drawable icon) {
        if (isBind) {
            if (titleTv01 != null) {
                titleTv01.setText(titleStr01);
            }
            if (titleTv02 != null) {
                // INVISIBLE keeps the space of the second line, while GONE removes the icon
                // entirely. In bind mode the first title therefore keeps its position.
                titleTv02.setVisibility(View.INVISIBLE);
            }
            if (imageSet != null) {
                imageSet.setVisibility(View.GONE);
            }
        } else {
            if (titleTv01 != null) {
                titleTv01.setText(titleStr01);
            }
            if (titleTv02 != null) {
                titleTv02.setText(titleStr02);
            }
            if (imageSet != null) {
                imageSet.setImageDrawable(icon);
            }
        }
    }

    /**
     * needShow false removes the button with GONE, but its text is still set. initUI always passes
     * true.
     */
    public void setLeftBtnStyles(boolean needShow, String tipStr) {
        if (leftBtn != null) {
            leftBtn.setVisibility(needShow ? View.VISIBLE : View.GONE);
            leftBtn.setText(tipStr);
        }
    }

    public void setRightBtnStyles(boolean needShow, String tipStr) {
        if (rightBtn != null) {
            rightBtn.setVisibility(needShow ? View.VISIBLE : View.GONE);
            rightBtn.setText(tipStr);
        }
    }

    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }
}
