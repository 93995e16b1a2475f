/*
 * Lets the user set a six-character payment password, change it, or reset it after SMS
 * verification. Each resume fetches the member's stored pay password into psd and switches the
 * screen between set mode, where the old-password input is hidden, and change mode, where it is
 * shown. onClick then checks the entries for the current mode and posts either a new digest or an
 * old/new digest pair. The forgot-password path uses two dialogs: one sends an SMS code to the
 * saved phone and keeps its msgId, and the other takes the code. Once the server accepts the code,
 * isForget is set so the next save skips the old password.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.GetCodeBean;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.dialog.LocationDialog;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.Md5Util;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 设置用户密码界面
 */

public class SetUserPsdActivity extends BaseActivity implements View.OnClickListener {


    Toolbar toolbar;
    private TextView forgetPsd;
    private TextView btnSave;
    private EditText etOldPsd;
    private EditText etNewPsd;
    private EditText etQuePsd;
    private PayPsdDialog payPsdDialog;
    /**
     * Last code typed into the SMS dialog, read when its confirm button is pressed.
     */
    private String inputContent;
    /**
     * Id returned with the SMS code request; it is sent with the typed code during validation and
     * replaced on every successful resend.
     */
    private String msgId;
    /**
     * Pay password value from the member-info response; it is null until the first response
     * arrives, and an empty value selects set mode in both getUserInfoData and onClick.
     */
    private String psd;
    private TextView tvIsShow;
    /**
     * Becomes true only after vaildSMSCode succeeds and is never reset; while psd is non-empty, a
     * true value makes save skip the old-password check and use the set endpoint instead of the
     * change endpoint.
     */
    private boolean isForget = false;
    private LocationDialog forgetPsdDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_psd);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title view also starts the forgot-password flow; its click reaches onClick
        // under R.id.toolbar_title.
        forgetPsd = (TextView) findViewById(R.id.toolbar_title);
        forgetPsd.setOnClickListener(this);
        //-------初始化
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the mode follows the server: after a successful set, the next
        // visit shows change mode. It also resets the title, field visibility and button text, but
        // leaves isForget unchanged.
        getUserInfoData();
    }

    /*
        判断请求用户信息接口
    */
    private void getUserInfoData() {
        OkHttpUtils
                .post()
                .url("https://api.service.example:8877/member/operation/getMemberInfo")
                .build()
                .execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class,false,this) {
                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        super.onResponse(response, id);
                        int code = response.getCode();
                        // Any code other than 200 only shows the server message and leaves psd and
                        // the views as they were.
                        if (code != 200) {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                        } else {
                            psd = response.getData().getPayPwd();
                            // 设置密码
                            if (StringUtils.isEmpty(psd) || "".equals(psd)) {
                                // No pay password yet, so tvIsShow and the old-password field are
                                // hidden and the screen is titled for a first-time set.
                                initToolbar("设置密码", "");
                                tvIsShow.setVisibility(View.GONE);
                                etOldPsd.setVisibility(View.GONE);
                                btnSave.setText("确认设置");
                            } else {
                                // A pay password exists, so the old-password input is shown and
                                // the toolbar offers the forgot-password text.
                                initToolbar("修改密码", "忘记密码");
                                tvIsShow.setVisibility(View.VISIBLE);
                                etOldPsd.setVisibility(View.VISIBLE);
                                btnSave.setText("确认修改");
                            }
                        }
                    }
                });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        etOldPsd = (EditText) findViewById(R.id.et_old_psd);
        etNewPsd = (EditText) findViewById(R.id.et_new_psd);
        etQuePsd = (EditText) findViewById(R.id.et_que_psd);
        tvIsShow = (TextView) findViewById(R.id.tv_ishow);
        btnSave = (TextView) findViewById(R.id.btn_save);
        // Only the save button is wired here; the toolbar title listener is attached in onCreate.
        btnSave.setOnClickListener(this);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存
                // 密码为空，设置密码； 密码不为空，修改密码
                if (StringUtils.isEmpty(psd) || "".equals(psd)) {// 设置密码
                    String newPsdStr = String.valueOf(etNewPsd.getText());
                    String quePsdStr = String.valueOf(etQuePsd.getText());
                    // Only length and equality are checked: each entry must be exactly 6
                    // characters and the confirmation must equal the new entry. For example, new
                    // 123456 with confirm 123457 passes both length checks and stops at the
                    // equality toast.
                    if (newPsdStr.length() != 6) {
                        Toast.show(this, "请输入6位数字密码！");
                        return;
                    }
                    if (quePsdStr.length() != 6) {
                        Toast.show(this, "请输入6位数字确认密码！");
                        return;
                    }
                    if (!newPsdStr.equals(quePsdStr)) {
                        Toast.show(this, "设置密码与确认密码不相等！");
                        return;
                    }
                    setPasswordPay(newPsdStr);
                } else {// 修改密码
                    // After a verified SMS code no old password is asked for, so the set-mode
                    // checks apply and the set endpoint is used.
                    if (isForget){
                        String newPsdStr = String.valueOf(etNewPsd.getText());
                        String quePsdStr = String.valueOf(etQuePsd.getText());
                        if (newPsdStr.length() != 6) {
                            Toast.show(this, "请输入6位数字密码！");
                            return;
                        }
                        if (quePsdStr.length() != 6) {
                            Toast.show(this, "请输入6位数字确认密码！");
                            return;
                        }
                        if (!newPsdStr.equals(quePsdStr)) {
                            Toast.show(this, "设置密码与确认密码不相等！");
                            return;
                        }
                        setPasswordPay(newPsdStr);
                    }else {
                        String newPsdStr = String.valueOf(etNewPsd.getText());
                        String quePsdStr = String.valueOf(etQuePsd.getText());
                        String oldPsdStr = String.valueOf(etOldPsd.getText());
                        // In a normal change the old entry is checked first, so when all three
                        // fields are short only the old-password toast shows.
                        if (oldPsdStr.length() != 6) {
                            Toast.show(this, "请输入6位数字旧密码！");
                            return;
                        }
                        if (newPsdStr.length() != 6) {
                            Toast.show(this, "请输入6位数字新密码！");
                            return;
                        }
                        if (quePsdStr.length() != 6) {
                            Toast.show(this, "请输入6位数字确认密码！");
                            return;
                        }
                        if (!newPsdStr.equals(quePsdStr)) {
                            Toast.show(this, "设置密码与确认密码不相等！");
                            return;
                        }
                        // Arguments go new first, then old, matching updatePsdPay's parameter
                        // order.
                        updatePsdPay(newPsdStr, oldPsdStr);
                    }
                }
                break;
            case R.id.toolbar_title://忘记密码
                // The dialog is built and its listener attached only on the first tap; later taps
                // just show it again.
                if (forgetPsdDialog == null) {
                    forgetPsdDialog = new LocationDialog(this, LocationDialog.DIALOG_UPDATE_PSD);
                    forgetPsdDialog.setDialogBtnClickListener(new LocationDialog.IDialogBtnClickListener() {
                        @Override
                        public void onDialogLeftBtnClick() {
                            // The phone number comes from saved preferences at tap time, not from
                            // this screen, and String.valueOf turns whatever is stored into text.
                            String phone = String.valueOf(SPHelper.getSimpleParam(SetUserPsdActivity.this, "phone", ""));
                            sendSmsHttpReq(phone);
                        }

                        @Override
                        public void onDialogRightBtnClick() {
                            forgetPsdDialog.dismiss();
                        }
                    });
                    forgetPsdDialog.show();
                } else {
                    forgetPsdDialog.show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 设置密码
     */
    private void setPasswordPay(String newPsdStr) {
        // Only the hex digest from Md5Util.md5Hex is posted as payPwd; the typed text itself is
        // not sent.
        String password = Md5Util.md5Hex(newPsdStr);
        OkHttpUtils
                .post()
                .url("https://api.service.example:8877/member/operation/setPayPassword")
                .addParams("payPwd", password)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class,false,this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        int code = response.getCode();
                        // On 200 the screen closes, and psd is fetched again on the next resume of
                        // this screen.
                        if (code != 200) {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                        } else {
                            Toast.show(SetUserPsdActivity.this, "密码设置成功！");
                            finish();
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    private void updatePsdPay(String newPsdStr, String oldPsdStr) {
        // Both entries go through the same digest that setPasswordPay applies to a new password.
        String newPsd = Md5Util.md5Hex(newPsdStr);
        String oldPsd = Md5Util.md5Hex(oldPsdStr);
        OkHttpUtils
                .post()
                .url("https://api.service.example:8877/member/operation/changePayPassword")
                .addParams("oldPwd", oldPsd)
                .addParams("newPwd", newPsd)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class,false,SetUserPsdActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        int code = response.getCode();
                        // On failure the server message is shown and the fields stay filled for
                        // another try; on success the same text as setPasswordPay is shown and the
                        // screen closes.
                        if (code != 200) {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                        } else {
                            Toast.show(SetUserPsdActivity.this, "密码设置成功！");
                            finish();
                        }
                    }
                });
    }

    /**
     * 请求发送验证码数据
     */
    private void sendSmsHttpReq(String phoneNumStr) {
        OkHttpUtils
                .post()
                .url("https://api.service.example:8877/message/getVerificationCode")
                .addParams("phone", phoneNumStr)
                .build()
                .execute(new HttpCallBack<GetCodeBean>(GetCodeBean.class,false,this) {
                    @Override
                    public void onResponse(GetCodeBean response, int id) {
                        super.onResponse(response, id);

                        int code = response.getCode();
                        // Both branches show the server message; only success stores msgId and
                        // opens the code dialog.
                        if (code != 200) {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                        } else {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                            // Overwrites any earlier msgId, so after a resend the next validation
                            // uses the newest request.
                            msgId = response.getData().getMsgId();
                            // The code dialog is built once. Its listener reads the msgId field
                            // when tapped, so a reused dialog still validates against the latest
                            // code request.
                            if (payPsdDialog == null) {
                                payPsdDialog = new PayPsdDialog(SetUserPsdActivity.this, PayPsdDialog.DIALOG_PHONE_CODE);
                                payPsdDialog.setDialogBtnClickListener(new PayPsdDialog.IDialogBtnClickListener() {
                                    @Override
                                    public void onDialogLeftBtnClick() {
                                        inputContent = payPsdDialog.getInputContent();
                                        // The code must be exactly 6 characters; any other length
                                        // keeps the dialog open and shows a toast.
                                        if (inputContent.length() != 6) {
                                            Toast.show(SetUserPsdActivity.this, "请输入正确格式的验证码");
                                        } else {
                                            // Validation starts before the dialog is dismissed,
                                            // and its result arrives later in vaildSMSCode's
                                            // callback.
                                            vaildSMSCode(msgId, inputContent);
                                            payPsdDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onDialogRightBtnClick() {
                                        payPsdDialog.dismiss();
                                    }
                                });
                                payPsdDialog.show();
                            } else {
                                payPsdDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * 验证 验证码是否正确
     */
    private void vaildSMSCode(String msgId, String inputContent) {
        OkHttpUtils
                .post()
                .url("https://api.service.example:8877/member/operation/validSMSCode")
                .addParams("msgId", msgId)
                .addParams("code", inputContent)
                .build()
                .execute(new HttpCallBack<GetCodeBean>(GetCodeBean.class,false,this) {
                    @Override
                    public void onResponse(GetCodeBean response, int id) {
                        super.onResponse(response, id);
                        int code = response.getCode();
                        // A rejected code shows the message and closes the whole screen, so the
                        // flow must be started again.
                        if (code != 200) {
                            Toast.show(SetUserPsdActivity.this, response.getMsg());
                            finish();
                        } else {

                            // Switches the views to set mode and sets isForget. psd is still
                            // non-empty here, so onClick relies on the flag to post only the new
                            // password.
                            initToolbar("修改密码", "");
                            tvIsShow.setVisibility(View.GONE);
                            etOldPsd.setVisibility(View.GONE);
                            btnSave.setText("确认设置");
                            isForget = true;
                        }
                    }
                });
    }
}
