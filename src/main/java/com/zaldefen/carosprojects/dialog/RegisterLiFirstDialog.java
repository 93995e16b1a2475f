/*
 * Shows a full-screen, non-cancelable coupon dialog built from a coupon name, a reduction amount
 * and a minimum spend, all passed in as strings. onCreate inflates the layout and setUI converts
 * the two amounts from cents to yuan before showing them. The close area only calls the listener.
 * The dialog itself does not dismiss on that tap, so the listener is expected to do so. show()
 * half-fades the host activity and stretches its window, and dismiss() restores only the alpha.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;

public class RegisterLiFirstDialog extends Dialog implements View.OnClickListener {

    public interface IDialogBtnClickListener {
        void onDialogBtnClick();
    }

    private TextView tvTtitleReduction, tvReduction, tvFullAount, tvName;
    private RelativeLayout imgDismiss;
    /**
     * reduction and fullAmount must hold numbers in cents. setUI parses them when the dialog is
     * created.
     */
    String couponName, reduction, fullAmount;

    private Activity activity;
    private IDialogBtnClickListener dialogBtnClickListener;

    public RegisterLiFirstDialog(@NonNull Activity context, String couponName, String reduction, String fullAmount) {
        this(context, R.style.BottomPopupDialog, couponName, reduction, fullAmount);
    }

    public RegisterLiFirstDialog(@NonNull Activity context, int themeResId, String couponName, String reduction, String fullAmount) {
        super(context, themeResId);
        this.activity = context;
        this.couponName = couponName;
        this.reduction = reduction;
        this.fullAmount = fullAmount;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_register_li_first);
        initUI();
    }

    private void initUI() {
        // The close control is a RelativeLayout with the id cancle, not a button.
        imgDismiss = (RelativeLayout) findViewById(R.id.cancle);
        imgDismiss.setOnClickListener(this);

        tvTtitleReduction = (TextView) findViewById(R.id.tv_title_money01);
        tvReduction = (TextView) findViewById(R.id.tv_reducle_money);
        tvFullAount = (TextView) findViewById(R.id.tv_full_amount);
        tvName = (TextView) findViewById(R.id.tv_title_name01);

        setUI(tvTtitleReduction, tvReduction, tvFullAount, tvName);
    }

    private void setUI(TextView tvTtitleReduction, TextView tvReduction, TextView tvFullAount, TextView tvName) {
        // 金额以分为单位，转换为元
        String reductionStr = FormatNumberUtil.doubleFormatOne(Double.parseDouble(String.valueOf(reduction)) / 100);
        String fullAmountStr = FormatNumberUtil.doubleFormatOne(Double.parseDouble(String.valueOf(fullAmount)) / 100);

        if (tvTtitleReduction != null) {
            // The formatted reduction appears twice: inside the headline sentence here and alone
            // in tvReduction below.
            tvTtitleReduction.setText("送你" + reductionStr+"元红包");
        }

        if (tvReduction != null) {
            tvReduction.setText(reductionStr);
        }

        if (tvFullAount != null) {
            tvFullAount.setText("满" + fullAmountStr + "元可用");
        }

        if (tvName != null) {
            tvName.setText(couponName);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                // Unlike the other dialogs, onClick does not call dismiss. The dialog stays open
                // unless the listener closes it, and the listener must be set before the tap
                // because it is not null-checked.
                dialogBtnClickListener.onDialogBtnClick();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        // Width and height are applied to the activity's window attributes, not the dialog's. No
        // dimAmount is set here, unlike the other dialogs.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The window animation is set only at dismiss time, after super.dismiss(), so it cannot
        // affect how the dialog first appears.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only the alpha is reset to 1. The MATCH_PARENT width and height set in show() stay on
        // the activity's window.
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    public void setDialogBtnClickListener(IDialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }
}
