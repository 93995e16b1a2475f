/*
 * Shows a non-cancelable dialog with two text lines and one confirm button, its text chosen by a
 * type code passed to the constructor. A tap on the button calls the registered listener and then
 * closes the dialog. While the dialog is showing, the host activity's window is made half
 * transparent and half dimmed, and dismiss sets both back to 1.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;

public class ComOneBtnDialog extends Dialog implements View.OnClickListener {
    /**
     * 城市未开通提示框
     */
    public static final int DIALOG_CITY_NOT_OPEN = 1;
    /**
     * 升级
     */
    public static final int DIALOG_VERSION_UPDATE = 2;
    /**
     * 帐号禁用
     */
    public static final int DIALOG_DISABLE = 3;
    public interface IDialogBtnClickListener{
        void onDialogBtnClick();
    }
    private String tipStr;
    private String tipTitleStr;
    private Activity activity;
    private int dialogType;
    private IDialogBtnClickListener dialogBtnClickListener;
    public ComOneBtnDialog(@NonNull Activity context,int dialogType) {
        this(context, R.style.BottomPopupDialog,dialogType);
    }

    /**
     * The two strings are chosen here, before onCreate builds the views. A dialogType other than
     * 1, 2 or 3 leaves both strings null, so both text views end up empty.
     */
    public ComOneBtnDialog(@NonNull Activity context,int themeResId,int dialogType) {
        super(context,themeResId);
        this.activity = context;
        this.dialogType = dialogType;
        switch (dialogType){
            case DIALOG_CITY_NOT_OPEN:
                this.tipStr = "温馨提示";
                this.tipTitleStr = "该城市暂未开通，重新选择城市！";
                break;
            case DIALOG_VERSION_UPDATE://版本升级
                this.tipStr = "温馨提示";
                this.tipTitleStr = "请进行更新！";
                break;
            case DIALOG_DISABLE://帐号禁用
                this.tipStr = "温馨提示";
                this.tipTitleStr = "当前账号已被禁用！";
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither an outside touch nor the back key closes the dialog, so the confirm button is
        // the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_com_one_btn);
        initUI();
    }
    private void initUI() {
        TextView tipText = (TextView) findViewById(R.id.tip_tv);
        TextView tipTititle = (TextView) findViewById(R.id.tip_title);
        TextView sureBtn = (TextView) findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        // tipStr goes to tip_tv and tipTitleStr goes to tip_title. For type 2, tip_title shows the
        // update request.
        tipText.setText(tipStr);
        tipTititle.setText(tipTitleStr);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sure_btn:
                // setDialogBtnClickListener must be called before the button can be tapped,
                // because the listener is used here without a null check. The listener runs before
                // dismiss.
                dialogBtnClickListener.onDialogBtnClick();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation is set after super.show(), so getWindow() returns the dialog's window.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // These attributes belong to the host activity's window, not the dialog's. Alpha 0.5 makes
        // the whole activity half transparent behind the dialog.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        params.dimAmount = 1f;
        activity.getWindow().setAttributes(params);
    }
    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }
}
