/*
 * Shows a modal dialog with a close icon and a second tappable view, and forwards taps on them to
 * an IDialogBtnClickListener supplied by the caller. The constructor records the host activity,
 * onCreate inflates the layout and wires the views, and show and dismiss dim and then restore that
 * activity's window. The dialog never calls dismiss on itself, so the caller's listener decides
 * when it closes.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.utils.StringUtils;

public class RegisterSharedDialog extends Dialog implements View.OnClickListener {
    private ImageView imgDismiss;
    private TextView tvSharedBtn;
    private Activity activity;
    private IDialogBtnClickListener dialogBtnClickListener;

    public RegisterSharedDialog(@NonNull Activity context) {
        this(context, R.style.BottomPopupDialog);
    }

    public RegisterSharedDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are both ignored, so the dialog only goes away through
        // code that calls dismiss.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        setContentView(R.layout.dialog_register_shared);
        initUI();
    }

    private void initUI() {
        imgDismiss = (ImageView) findViewById(R.id.cancle);
        imgDismiss.setOnClickListener(this);

        tvSharedBtn = (TextView) findViewById(R.id.tv_shared_btn);
        tvSharedBtn.setOnClickListener(this);

        TextView tvShowSize = (TextView) findViewById(R.id.tv_show_size);
        tvShowSize.setText(StringUtils.setFontSizeSp(activity,"10元",0,2,50));

    }

    @Override
    public void onClick(View v) {
        // Both callbacks are invoked without a null check, so setDialogBtnClickListener has to be
        // called before the dialog can be tapped.
        switch (v.getId()) {
            case R.id.cancle:
                dialogBtnClickListener.onDialogBtnClick();
                break;
            case R.id.tv_shared_btn:
                dialogBtnClickListener.onDialogOKBtnClick();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // This changes the host activity's window, not the dialog's own: alpha 0.5 dims the page
        // behind, and dismiss sets it back to 1.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        // Restores full opacity on the host window that show dimmed; without this the activity
        // would stay at half alpha after the dialog closes.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }

    public interface IDialogBtnClickListener {
        void onDialogBtnClick();

        void onDialogOKBtnClick();
    }
}
