/*
 * Shows the dialog_register_li layout in a dialog that neither outside taps nor the back key can
 * close. Tapping the cancle view only forwards to the listener, which decides what happens next.
 * show() halves the host activity's window alpha and dismiss() sets it back to 1.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaldefen.carosprojects.R;

/**
 * New-user red packet dialog; its texts are fixed in dialog_register_li.
 */
public class RegisterLiDialog extends Dialog implements View.OnClickListener {

    public interface IDialogBtnClickListener {
        void onDialogBtnClick();
    }

    private RelativeLayout imgDismiss;

    private Activity activity;
    private IDialogBtnClickListener dialogBtnClickListener;

    public RegisterLiDialog(@NonNull Activity context) {
        this(context, R.style.BottomPopupDialog);
    }

    /**
     * The activity is kept so show() and dismiss() can change its window attributes.
     */
    public RegisterLiDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_register_li);
        initUI();
    }

    private void initUI() {
        imgDismiss = (RelativeLayout) findViewById(R.id.cancle);
        imgDismiss.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                // The dialog is not dismissed here, so it stays open unless the listener calls
                // dismiss().
                dialogBtnClickListener.onDialogBtnClick();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // These attributes belong to the activity's window, not the dialog's; alpha 0.5 fades the
        // activity behind, and its width and height are set to MATCH_PARENT.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only alpha is reset; the width and height set in show() stay as they are.
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }
}
