package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;

/**
 * Two-button dialog whose title, message and button texts are fixed by the dialogType passed to
 * the constructor; the version update type shows the given content as its message.
 */
public class ComTwnBtnDialog extends Dialog implements View.OnClickListener {
    /**
     * 退出登录
     */
    public static final int DIALOG_EXIT_LOGIN = 1;
    /**
     * 清除缓存
     */
    public static final int DIALOG_CLEAR_CACHE = 2;
    /**
     * 版本更新
     */
    public static final int DIALOG_VERSION_UPDATE = 3;
    /**
     * 拨打客服电话
     */
    public static final int DIALOG_CALL_PHONE = 4;

    public interface IDialogBtnClickListener {
        void onDialogLeftBtnClick();

        void onDialogRightBtnClick();
    }

    private String tipStr;
    private String tipTitleStr;
    private String leftBtnStr;
    private String rightBtnStr;
    private Activity activity;
    private int dialogType;
    private IDialogBtnClickListener dialogBtnClickListener;

    /**
     * Uses the BottomPopupDialog theme; content is only used by DIALOG_VERSION_UPDATE.
     */
    public ComTwnBtnDialog(@NonNull Activity context, int dialogType, String content) {
        this(context, R.style.BottomPopupDialog, dialogType, content);
    }

    /**
     * The Activity is kept because show and dismiss change its window attributes.
     */
    public ComTwnBtnDialog(@NonNull Activity context, int themeResId, int dialogType, String content) {
        super(context, themeResId);
        this.activity = context;
        this.dialogType = dialogType;
        // An unknown dialogType leaves all strings null, so the views show no text.
        switch (dialogType) {
            case DIALOG_EXIT_LOGIN://退出登录
                this.tipStr = "温馨提示";
                this.tipTitleStr = "确定要退出登录吗？";
                this.leftBtnStr = "取消";
                this.rightBtnStr = "确定";
                break;
            case DIALOG_CLEAR_CACHE://清除缓存
                this.tipStr = "温馨提示";
                this.tipTitleStr = "确定要清除缓存吗？";
                this.leftBtnStr = "取消";
                this.rightBtnStr = "确定";
                break;
            case DIALOG_VERSION_UPDATE://版本更新
                this.tipStr = "发现新版本";
                this.tipTitleStr = content;
                this.leftBtnStr = "以后再说";
                this.rightBtnStr = "立即更新";
                break;
            case DIALOG_CALL_PHONE://拨打客服电话
                this.tipStr = "温馨提示";
                this.tipTitleStr = "确定要拨打客服电话吗？";
                this.leftBtnStr = "取消";
                this.rightBtnStr = "拨打";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps and the back key cannot close it; one of the two buttons must be tapped.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_com_twn_btn);
        initUI();
    }

    private void initUI() {
        // All four ids must exist in dialog_com_twn_btn. Texts are applied only after
        // setContentView in onCreate.
        TextView tipText = (TextView) findViewById(R.id.tip_tv);
        TextView tipTititle = (TextView) findViewById(R.id.tip_title);
        TextView leftBtn = (TextView) findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) findViewById(R.id.right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tipText.setText(tipStr);
        tipTititle.setText(tipTitleStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    /**
     * The listener must be set before a button is tapped, since it is called without a null
     * check. Each button calls its callback, then dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                dialogBtnClickListener.onDialogLeftBtnClick();
                dismiss();
                break;
            case R.id.right_btn:
                dialogBtnClickListener.onDialogRightBtnClick();
                dismiss();
                break;
        }
    }

    /**
     * Fades the host Activity to half opacity while the dialog is up; dismiss sets it back to 1.
     */
    @Override
    public void show() {
        super.show();
        // Applied after super.show, once the dialog window is set up.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // The Activity's own attributes object is changed and written back. Changes only take
        // effect through setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets both values changed in show. Every dismiss path, including the button clicks,
        // passes through here.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        params.dimAmount = 1f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Must be called before the dialog can be clicked.
     */
    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }
}
