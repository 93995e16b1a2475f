/*
 * Changes the signed-in user's phone number in two server round trips. Tapping the send-SMS view
 * posts the typed number to the verification-code endpoint and, on a 200 reply, keeps the returned
 * msgId. Tapping save posts the number, that msgId and the typed code to the update endpoint. Save
 * is refused until msgId has been filled, so a code request must succeed first. On a 200 reply to
 * the update, the new number is written to shared preferences under "phone" and the screen closes.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.GetCodeBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 更换手机号
 */

public class SetUpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private EditText etPhone, etCode;
    private TextView tvSendCode, btnSave;

    /**
     * Stays null until a send-code reply with code 200 arrives, and the save branch checks it.
     */
    private String msgId;//获取短信验证码返回的msgId
    /**
     * The number is captured when the update request is sent, so the success callback stores the
     * submitted number even if the field is edited while the request is pending.
     */
    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_update_phone);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("更换手机号", "");
        initUI();
    }

    private void initUI() {
        etPhone = findViewById(R.id.et_phone);
        // The phone input type brings up the dial-pad keyboard. The code field below uses the same
        // type so its digits are easy to enter.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etCode = findViewById(R.id.et_ver_code);
        etCode.setInputType(InputType.TYPE_CLASS_PHONE);
        tvSendCode = findViewById(R.id.tv_send_sms);
        tvSendCode.setOnClickListener(this);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true) //解决ToolBar遮挡状态栏
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read up front for either view; only the save branch uses the code.
        String phoneNumStr = String.valueOf(etPhone.getText());
        String verCodeStr = String.valueOf(etCode.getText());
        switch (v.getId()) {
            case R.id.tv_send_sms:
                if (StringUtils.isEmpty(phoneNumStr)) {
                    Toast.show(this, "电话号码不能为空");
                } else {
                    sendSmsHttpReq(phoneNumStr);//从服务器发送验证码
                }
                break;
            case R.id.btn_save:
                if (StringUtils.isEmpty(phoneNumStr)) {
                    Toast.show(this, "电话号码不能为空");
                } else if (StringUtils.isEmpty(verCodeStr)) {
                    Toast.show(this, "手机验证码不能为空！");
                } else if (StringUtils.isEmpty(msgId)) {
                    Toast.show(this, "手机验证码错误！");
                } else {
                    updatePhone(phoneNumStr, verCodeStr);
                }
                break;
        }
    }

    private void sendSmsHttpReq(String phoneNumStr) {
        //发送验证码
        OkHttpUtils.post()
                .url(HttpConstant.VERIFICATION_CODE)
                .addParams("phone", phoneNumStr)
                .build()
                .execute(new HttpCallBack<GetCodeBean>(GetCodeBean.class, false, this) {
                    @Override
                    public void onResponse(GetCodeBean response, int id) {
                        super.onResponse(response, id);
                        // The server's message is shown whatever the result code, so both failure
                        // and success give feedback.
                        Toast.show(SetUpdatePhoneActivity.this, response.getMsg());
                        if (response.getCode() == 200) {
                            // Only a 200 reply sets msgId, and a later successful request
                            // overwrites the earlier id.
                            msgId = response.getData().getMsgId();
                        }
                    }
                });
    }

    private void updatePhone(String phoneNumStr, String verCodeStr) {
        phoneStr = phoneNumStr;
        OkHttpUtils.post()
                .url(HttpConstant.UPDATE_PHONES)
                .addParams("phone", phoneNumStr)
                .addParams("msgId", msgId)
                .addParams("code", verCodeStr)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(SetUpdatePhoneActivity.this, response.getMsg());
                        } else {
                            // The local copy of the phone number changes only after the server
                            // accepts the new one.
                            SPHelper.setSimpleKeyValue(SetUpdatePhoneActivity.this, "phone", phoneStr);
                            Toast.show(SetUpdatePhoneActivity.this, "更换手机号成功");
                            SetUpdatePhoneActivity.this.finish();
                        }
                    }
                });
    }
}
