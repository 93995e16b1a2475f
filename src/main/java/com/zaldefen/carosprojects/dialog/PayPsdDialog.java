/*
 * Shows a non-cancelable dialog that collects a six-cell code through a VerificationCodeView. It
 * has two modes: a phone verification code, with a masked phone number in the title, or a payment
 * password, with the cells in password mode. The constructor picks the texts, onCreate inflates
 * the layout, and initUI wires the code view and the buttons. Callers read the entered code
 * through getInputContent, usually from inside a listener callback, which runs before dismiss.
 * show() and dismiss() dim the host activity's window and then restore it.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.customs.paypsd.VerificationCodeView;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.SPHelper;

public class PayPsdDialog extends Dialog implements View.OnClickListener {

    public static final int DIALOG_PHONE_CODE = 1;//发送验证码
    public static final int DIALOG_PAY_PSD = 2;// 支付


    public interface IDialogBtnClickListener {

        public void onDialogLeftBtnClick();

        public void onDialogRightBtnClick();

    }

    /**
     * When true, the cells are put into password mode and the second title line is hidden.
     */
    private boolean isPsd;
    private String titleStr01;
    private String titleStr02;
    private String leftBtnStr;
    private String rightBtnStr;
    /**
     * The code as last completed; callers read what the cells hold now, through getInputContent.
     */
    private String inputContent;


    private TextView leftBtn, rightBtn, titleTv01, titleTv02;
    private Activity activity;
    private IDialogBtnClickListener dialogBtnClickListener;
    private VerificationCodeView codeView;


    /**
     * This reads the code view directly, so it returns what the cells hold now, even before all
     * six are filled. codeView is assigned only in initUI, so this must not be called before the
     * dialog has been created.
     */
    public String getInputContent() {
        return codeView.getInputContent();
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public PayPsdDialog(@NonNull Activity context, int dialogType) {
        this(context, R.style.BottomPopupDialog, dialogType);
    }

    /**
     * For DIALOG_PAY_PSD, titleStr02 stays null. For an unknown type, every text field stays null.
     */
    public PayPsdDialog(@NonNull Activity context, int themeResId, int dialogType) {
        super(context, themeResId);
        this.activity = context;
        switch (dialogType) {

            case DIALOG_PHONE_CODE://发送验证码
                // The phone number comes from stored preferences, with an empty string as the
                // default. It is passed to FormatNumberUtil.partEncryption with 3 and 4 and is
                // then inserted into the first title line.
                String PhoneStr = String.valueOf(SPHelper.getSimpleParam(activity, "phone", ""));
                PhoneStr = FormatNumberUtil.partEncryption(PhoneStr, 3, 4);
                titleStr01 = "请输入"+PhoneStr;
                titleStr02 = "收到6位验证码";
                leftBtnStr = "确定";
                isPsd = false;
                rightBtnStr = "取消";
                break;

            case DIALOG_PAY_PSD://支付密码
                titleStr01 = "请输入6位支付密码";
                isPsd = true;
                leftBtnStr = "确定";
                rightBtnStr = "取消";
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_pay_psd);
        initUI();
    }

    private void initUI() {
        titleTv01 = (TextView) findViewById(R.id.tv_title_01);
        titleTv02 = (TextView) findViewById(R.id.tv_title_02);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        codeView = (VerificationCodeView) findViewById(R.id.icv_pay_psd);
        // Captures the entered text when all cells are filled.
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The code is stored only when the last cell is filled. Deleting a digit
                // afterwards does not clear this field, because deleteContent does nothing.
                inputContent = codeView.getInputContent();
                setInputContent(inputContent);
            }

            @Override
            public void deleteContent() {

            }
        });
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // This must run after codeView and titleTv02 are assigned, because setTitleContent uses
        // them without null checks in its mode branch.
        setTitleContent(titleStr01, titleStr02, isPsd);
        setLeftBtnStyles(true, leftBtnStr);
        setRightBtnStyles(true, rightBtnStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_btn:
                // The listener must be set beforehand, because it is used without a null check.
                // The left-button callback runs before dismiss, so the code view can still be read
                // inside it.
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

    public void setTitleContent(String titleStr01, String titleStr02, boolean isPsd) {
        if (titleTv01 != null) {
            titleTv01.setText(titleStr01);
        }
        if (titleTv02 != null) {
            titleTv02.setText(titleStr02);
        }
        // In password mode the second title line is removed with GONE, so its text is ignored. For
        // example, DIALOG_PAY_PSD sets isPsd true, the cells switch to password mode, and only the
        // first title line shows.
        if (isPsd) {
            codeView.setPwdMode(true);
            titleTv02.setVisibility(View.GONE);
        } else {
            codeView.setPwdMode(false);
        }
    }

    /**
     * needShow false removes the button but still sets its text. initUI always passes true.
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
