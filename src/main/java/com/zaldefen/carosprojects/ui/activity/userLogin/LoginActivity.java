/*
 * Drives a phone-number login screen where the user requests an SMS code, types the phone number
 * and the code, and signs in, or binds the phone to an account that arrives through an EventBus
 * MessageEvent. The send button starts one of two 60-second countdowns and posts the phone number
 * to the code endpoint, which returns a msgId that both the login and bind requests need. The
 * shared tag field chooses between code login and binding, and an unbound MessageEvent switches it
 * to binding. On a 200 or 666 reply, the profile is written to SPHelper, the push alias is set to
 * the phone, and HomeActivity opens in place of this screen.
 */
package com.zaldefen.carosprojects.ui.activity.userLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.GetCodeBean;
import com.zaldefen.carosprojects.bean.MessageEvent;
import com.zaldefen.carosprojects.bean.PhoneLoginBean;
import com.zaldefen.carosprojects.customs.CircleImageView;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.utils.ImageUtils;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.SoftInputUtil;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on its own views. It is registered on the default EventBus from onCreate
 * until onDestroy, so it receives MessageEvent posts only while alive.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llUserRegster;
    private TextView tvSendSms;
    private TextView tvShow;
    Toolbar toolbar;
    private EditText etVerCode;
    private CircleImageView userImage;
    private EditText etPhone;
    private TextView btnLogin;
    private TextView tvUserAccpect, tvUserAccpect02;
    private View uncleLine;
    private ImageView imgWechatLogin;
    private TextView tvCancelLogin;
    /**
     * Login mode. 0 sends a plain code login. 1 sends a bind request carrying the profile fields
     * below, and is set by onMessageEvent and reset to 0 by a 10086 bind reply.
     */
    private int tag = 0;
    /**
     * Two timers alternate on the send button, so after a 10086 reply a fresh countdown can start
     * while the old one is cancelled. See the tagIsCode branch in onClick.
     */
    private CusCountDown cusCountDown;
    private CusCountDown cusCountDown1;
    /**
     * Stays null until a send request gets code 200. Until then, phoneLogin and getBindData refuse
     * to call the server and show the wrong-code toast.
     */
    private String msgId;//获取短信验证码返回的的msgId  其他接口需要

    /**
     * Profile values copied from the latest MessageEvent and passed unchanged to getBindData. They
     * stay empty strings if no event has arrived.
     */
    private String header = "";
    private String name = "";
    private String unionId = "";
    private String gender = "";
    /**
     * Copied from the event. True sends the user straight to HomeActivity; false keeps the screen
     * open in bind mode.
     */
    private boolean isBind;
    /**
     * Set to true only by a 10086 bind reply. While true, CusCountDown.onTick stops rewriting the
     * send button, and the next send press starts cusCountDown1 and clears the flag.
     */
    private boolean tagIsCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar is looked up but not configured further here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.login_toolbar);
        // Both timers run for 60 seconds with one-second ticks. They are built before initUI so
        // that any click can use them.
        cusCountDown1 = new CusCountDown(this, 60);
        cusCountDown = new CusCountDown(this, 60);
        // Registration must stay paired with the unregister in onDestroy, or EventBus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        //初始化控件

        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setClickable(false);
        btnLogin.setOnClickListener(this);
        llUserRegster = (LinearLayout) findViewById(R.id.ll_user_regster);
        llUserRegster.setOnClickListener(this);
        tvSendSms = (TextView) findViewById(R.id.tv_send_sms);
        tvSendSms.setOnClickListener(this);
        tvShow = (TextView) findViewById(R.id.tv_show);
        etVerCode = (EditText) findViewById(R.id.et_ver_code);
        // The code field also uses the phone keypad, since the code is typed as digits.
        etVerCode.setInputType(InputType.TYPE_CLASS_PHONE);
        etVerCode.setOnClickListener(this);
        userImage = (CircleImageView) findViewById(R.id.user_image);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setOnClickListener(this);
        // One watcher serves both fields, so typing in either one re-checks the lengths of both.
        textChange inputWatcher = new textChange();
        etPhone.addTextChangedListener(inputWatcher);
        etVerCode.addTextChangedListener(inputWatcher);
        tvUserAccpect = (TextView) findViewById(R.id.tv_user_acppect);
        tvUserAccpect02 = (TextView) findViewById(R.id.tv_user_acppect_02);
        uncleLine = findViewById(R.id.uncle_line);
        tvCancelLogin = (TextView) findViewById(R.id.tv_cancle_login);
        imgWechatLogin = (ImageView) findViewById(R.id.img_wechat_login);
        imgWechatLogin.setOnClickListener(this);

        // These starting alphas match the values the watcher sets when the fields are not both
        // filled, so the screen looks the same before and after the first keystroke.
        btnLogin.setAlpha(0.2f);
        tvUserAccpect.setAlpha(0.3f);
        tvCancelLogin.setAlpha(0.6f);
        tvUserAccpect02.setAlpha(0.3f);
        uncleLine.setAlpha(0.3f);

        tvCancelLogin.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Gives the status bar the login colour with dark icons and keeps content below it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.login_end)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onClick(View v) {

        // Both fields are read before the switch, even for clicks such as register or cancel that
        // do not use them.
        String phoneNumStr = String.valueOf(etPhone.getText());
        String verCodeStr = String.valueOf(etVerCode.getText());
        switch (v.getId()) {
            case R.id.ll_user_regster:
                // Opens registration on top without finishing, so back returns here.
                startActivity(new Intent(this, UserRegsterActivity.class));
                break;
            case R.id.tv_cancle_login:
                // Cancelling goes home without logging in and removes this screen from the back
                // stack.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.tv_send_sms:
                // Focus moves to the code field and the keyboard is forced open before the phone
                // check, so this also happens when the phone number is empty.
                showSoftInputFromWindow(this, etVerCode);
                if (StringUtils.isEmpty(phoneNumStr)) {
                    Toast.show(this, "电话号码不能为空");
                    return;
                } else {
                    // Alternates the timers. Normally cusCountDown1 is cancelled and cusCountDown
                    // starts; after a 10086 reset, the possibly still running cusCountDown is
                    // cancelled, cusCountDown1 starts, and the flag is cleared so its ticks show.
                    if (tagIsCode) {
                        cusCountDown.cancel();
                        cusCountDown1.start();
                        tagIsCode = false;
                    } else {
                        cusCountDown1.cancel();
                        cusCountDown.start();
                    }
                    // The request is sent on every press that passes the empty check, whatever the
                    // countdown state, and a successful reply replaces msgId.
                    sendSmsHttpReq(phoneNumStr);//从服务器发送验证码
                }
                break;
            case R.id.btn_login:
                // Only emptiness is checked here; the 11-digit and 6-digit lengths are checked in
                // the text watcher.
                if (StringUtils.isEmpty(phoneNumStr)) {
                    Toast.show(this, "电话号码不能为空");
                    return;
                } else if (StringUtils.isEmpty(verCodeStr)) {
                    Toast.show(this, "手机验证码不能为空！");
                    return;
                } else {
                    // With tag 0 the code is checked by codeLogin. With tag 1 the same phone and
                    // code go to bindPhone together with the event's profile values.
                    if (tag == 0)
                        phoneLogin(phoneNumStr, verCodeStr); //手机快捷注册登录
                    else if (tag == 1) {
                        //绑定接口
                        getBindData(phoneNumStr, verCodeStr, unionId, name, header, gender);
                    }
                }
                break;
            case R.id.img_wechat_login:
                //微信登录
                WxApiUtils.reqWxLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. Every event overwrites
     * all five profile fields, even when it is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        header = event.getHeader();
        gender = event.getGender();
        name = event.getName();
        isBind = event.isBind();
        unionId = event.getUnionId();

        // A bound account needs no phone step, so the screen is replaced with HomeActivity.
        if (isBind) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            // An empty avatar string shows the bundled logo; any other value is loaded into the
            // round image through ImageUtils.
            if ("".equals(header)) {
                userImage.setImageResource(R.drawable.login_logo);
            } else {
                ImageUtils.GlideUtil(this, header, userImage);
            }
            // From now on, the login button binds instead of logging in, until a 10086 reply sets
            // tag back to 0.
            tag = 1;
        }
    }

    /**
     * Posts msgId, code, and profile values to the bind endpoint. Without a stored msgId it only
     * toasts. Replies are handled by code: 403 or 404 toasts the message, 10086 resets the screen
     * to code login, and 200 or 666 saves the profile and goes home. Any other code does nothing.
     */
    private void getBindData(final String phone, String verCode, String unionId, String name, String icon, String gender) {
        if (StringUtils.isEmpty(msgId)) {
            Toast.show(this, "手机验证码错误！");
        } else {
            OkHttpUtils.post()
                    .url("https://api.fuelapp.example:8877/auth/bindPhone")
                    .addParams("msgId", msgId)
                    .addParams("code", verCode)
                    .addParams("unionId", unionId)
                    .addParams("phone", phone)
                    .addParams("name", name)
                    .addParams("icon", icon)
                    .addParams("sex", gender)
                    .build()
                    .execute(new HttpCallBack<PhoneLoginBean>(PhoneLoginBean.class, false, this) {
                        @Override
                        public void onResponse(PhoneLoginBean response, int id) {
                            super.onResponse(response, id);
                            // For these codes only the server message is shown; fields and mode
                            // stay as they are.
                            if (response.getCode() == 403 || response.getCode() == 404) {
                                Toast.show(LoginActivity.this, response.getMsg());
                            } else if (response.getCode() == 10086) {
                                Toast.show(LoginActivity.this, response.getMsg());
                                etVerCode.setText("");
                                userImage.setImageResource(R.drawable.login_logo);
                                tvSendSms.setText("获取验证码");
                                tvSendSms.setBackground(getResources().getDrawable(R.drawable.login_get_code));
                                tvSendSms.setTextColor(getResources().getColor(R.color.bg_white));
                                tvSendSms.setClickable(true);
                                tag = 0;
                                tagIsCode = true;
                            } else if (response.getCode() == 200) {
                                // Every profile value except jwt and integral is stored as an
                                // empty string when null, so readers of SPHelper get a string
                                // rather than null.
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "jwt", response.getData().getJwt());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "disable", response.getData().getDisable()==null?"":response.getData().getDisable());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "name", response.getData().getName()==null?"":response.getData().getName());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "userId", response.getData().getId()==null?"":response.getData().getId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "address", response.getData().getAddress()==null?"":response.getData().getAddress());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "headImgUrl", response.getData().getHeadImgUrl()==null?"":response.getData().getHeadImgUrl());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "sex", response.getData().getSex()==null?"":response.getData().getSex());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "wxUnionId", response.getData().getWxUnionId()==null?"":response.getData().getWxUnionId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "topUpTotal", response.getData().getTopUpTotal()==null?"":response.getData().getTopUpTotal());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingDieselAmount", response.getData().getGivingDieselAmount()==null?"":response.getData().getGivingDieselAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingGasolineAmount", response.getData().getGivingGasolineAmount()==null?"":response.getData().getGivingGasolineAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "level", response.getData().getLevel()==null?"":response.getData().getLevel());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "invoiceHead", response.getData().getInvoiceHead()==null?"":response.getData().getInvoiceHead());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "integral", response.getData().getIntegral());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "usedOil", response.getData().getUsedOil()==null?"":response.getData().getUsedOil());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "phone", response.getData().getPhone()==null?"":response.getData().getPhone());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "plateNumber", response.getData().getPlateNumber()==null?"":response.getData().getPlateNumber());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payTaxesNum", response.getData().getPayTaxesNum()==null?"":response.getData().getPayTaxesNum());
                                // Only a marker is stored: "1" when the account has a non-empty
                                // pay password and "" otherwise. The password value itself is not
                                // saved.
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payPsd", StringUtils.isEmpty(response.getData().getPayPwd())?"":"1");
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "carWashAmount", response.getData().getCarWashAmount()==null?"":response.getData().getCarWashAmount());
                                // The push alias is the phone number, or an empty string when none
                                // was returned, with sequence number 0.
                                JPushInterface.setAlias(getApplicationContext(), 0, response.getData().getPhone()==null?"":response.getData().getPhone());
                                // Opening HomeActivity and finishing keeps the login screen off
                                // the back stack after a successful login.
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            } else if (response.getCode() == 666) {
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "newUser", true);
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "jwt", response.getData().getJwt());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "disable", response.getData().getDisable()==null?"":response.getData().getDisable());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "name", response.getData().getName()==null?"":response.getData().getName());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "userId", response.getData().getId()==null?"":response.getData().getId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "address", response.getData().getAddress()==null?"":response.getData().getAddress());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "headImgUrl", response.getData().getHeadImgUrl()==null?"":response.getData().getHeadImgUrl());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "sex", response.getData().getSex()==null?"":response.getData().getSex());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "wxUnionId", response.getData().getWxUnionId()==null?"":response.getData().getWxUnionId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "topUpTotal", response.getData().getTopUpTotal()==null?"":response.getData().getTopUpTotal());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingDieselAmount", response.getData().getGivingDieselAmount()==null?"":response.getData().getGivingDieselAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingGasolineAmount", response.getData().getGivingGasolineAmount()==null?"":response.getData().getGivingGasolineAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "level", response.getData().getLevel()==null?"":response.getData().getLevel());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "invoiceHead", response.getData().getInvoiceHead()==null?"":response.getData().getInvoiceHead());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "integral", response.getData().getIntegral());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "usedOil", response.getData().getUsedOil()==null?"":response.getData().getUsedOil());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "phone", response.getData().getPhone()==null?"":response.getData().getPhone());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "plateNumber", response.getData().getPlateNumber()==null?"":response.getData().getPlateNumber());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payTaxesNum", response.getData().getPayTaxesNum()==null?"":response.getData().getPayTaxesNum());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payPsd", StringUtils.isEmpty(response.getData().getPayPwd())?"":"1");
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "carWashAmount", response.getData().getCarWashAmount()==null?"":response.getData().getCarWashAmount());
                                JPushInterface.setAlias(getApplicationContext(), 0, response.getData().getPhone()==null?"":response.getData().getPhone());
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            }
                        }
                    });
        }
    }


    /**
     * Posts the phone number to the code endpoint. Both reply paths show the server message, and
     * only code 200 stores the returned msgId for the later login or bind call.
     */
    private void sendSmsHttpReq(String phoneNumStr) {
        //发送验证码
        OkHttpUtils.post()
                .url("https://api.fuelapp.example:8877/message/getVerificationCode")
                .addParams("phone", phoneNumStr)
                .build()
                .execute(new HttpCallBack<GetCodeBean>(GetCodeBean.class, false, this) {
                    @Override
                    public void onResponse(GetCodeBean response, int id) {
                        super.onResponse(response, id);
                        // A failed request leaves any earlier msgId in place, so a later login can
                        // still send the older id.
                        if (response.getCode() != 200) {
                            Toast.show(LoginActivity.this, response.getMsg());
                        } else {
                            Toast.show(LoginActivity.this, response.getMsg());
                            msgId = response.getData().getMsgId();
                        }
                    }
                });
    }

    /**
     * Posts phone, msgId, and code to the code-login endpoint, and needs a msgId from a successful
     * send first. 403 or 404 shows the message, 666 marks a new user and then stores the profile
     * like 200, and 200 stores the profile and opens home. Other codes get no handling.
     */
    private void phoneLogin(String phoneNumStr, String verCodeStr) {

        if (StringUtils.isEmpty(msgId)) {
            Toast.show(this, "手机验证码错误！");
        } else {
            OkHttpUtils.post()
                    .url("https://api.fuelapp.example:8877/auth/codeLogin")
                    .addParams("phone", phoneNumStr)
                    .addParams("msgId", msgId)
                    .addParams("code", verCodeStr)
                    .build()
                    .execute(new HttpCallBack<PhoneLoginBean>(PhoneLoginBean.class, false, this) {
                        @Override
                        public void onResponse(PhoneLoginBean response, int id) {
                            super.onResponse(response, id);
                            if (response.getCode() == 403 || response.getCode() == 404) {
                                Toast.show(LoginActivity.this, response.getMsg());
                            } else if (response.getCode() == 666) {
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "newUser", true);
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "jwt", response.getData().getJwt());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "disable", response.getData().getDisable()==null?"":response.getData().getDisable());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "name", response.getData().getName()==null?"":response.getData().getName());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "userId", response.getData().getId()==null?"":response.getData().getId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "address", response.getData().getAddress()==null?"":response.getData().getAddress());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "headImgUrl", response.getData().getHeadImgUrl()==null?"":response.getData().getHeadImgUrl());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "sex", response.getData().getSex()==null?"":response.getData().getSex());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "wxUnionId", response.getData().getWxUnionId()==null?"":response.getData().getWxUnionId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "topUpTotal", response.getData().getTopUpTotal()==null?"":response.getData().getTopUpTotal());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingDieselAmount", response.getData().getGivingDieselAmount()==null?"":response.getData().getGivingDieselAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingGasolineAmount", response.getData().getGivingGasolineAmount()==null?"":response.getData().getGivingGasolineAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "level", response.getData().getLevel()==null?"":response.getData().getLevel());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "invoiceHead", response.getData().getInvoiceHead()==null?"":response.getData().getInvoiceHead());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "integral", response.getData().getIntegral());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "usedOil", response.getData().getUsedOil()==null?"":response.getData().getUsedOil());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "phone", response.getData().getPhone()==null?"":response.getData().getPhone());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "plateNumber", response.getData().getPlateNumber()==null?"":response.getData().getPlateNumber());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payTaxesNum", response.getData().getPayTaxesNum()==null?"":response.getData().getPayTaxesNum());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payPsd", StringUtils.isEmpty(response.getData().getPayPwd())?"":"1");
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "carWashAmount", response.getData().getCarWashAmount()==null?"":response.getData().getCarWashAmount());
                                JPushInterface.setAlias(getApplicationContext(), 0, response.getData().getPhone()==null?"":response.getData().getPhone());
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            } else if (response.getCode() == 200) {
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "jwt", response.getData().getJwt());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "disable", response.getData().getDisable()==null?"":response.getData().getDisable());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "name", response.getData().getName()==null?"":response.getData().getName());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "userId", response.getData().getId()==null?"":response.getData().getId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "address", response.getData().getAddress()==null?"":response.getData().getAddress());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "headImgUrl", response.getData().getHeadImgUrl()==null?"":response.getData().getHeadImgUrl());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "sex", response.getData().getSex()==null?"":response.getData().getSex());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "wxUnionId", response.getData().getWxUnionId()==null?"":response.getData().getWxUnionId());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "topUpTotal", response.getData().getTopUpTotal()==null?"":response.getData().getTopUpTotal());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingDieselAmount", response.getData().getGivingDieselAmount()==null?"":response.getData().getGivingDieselAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "givingGasolineAmount", response.getData().getGivingGasolineAmount()==null?"":response.getData().getGivingGasolineAmount());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "level", response.getData().getLevel()==null?"":response.getData().getLevel());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "invoiceHead", response.getData().getInvoiceHead()==null?"":response.getData().getInvoiceHead());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "integral", response.getData().getIntegral());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "usedOil", response.getData().getUsedOil()==null?"":response.getData().getUsedOil());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "phone", response.getData().getPhone()==null?"":response.getData().getPhone());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "plateNumber", response.getData().getPlateNumber()==null?"":response.getData().getPlateNumber());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payTaxesNum", response.getData().getPayTaxesNum()==null?"":response.getData().getPayTaxesNum());
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "payPsd", StringUtils.isEmpty(response.getData().getPayPwd())?"":"1");
                                SPHelper.setSimpleKeyValue(LoginActivity.this, "carWashAmount", response.getData().getCarWashAmount()==null?"":response.getData().getCarWashAmount());
                                JPushInterface.setAlias(getApplicationContext(), 0, response.getData().getPhone()==null?"":response.getData().getPhone());
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            }
                        }

                        // Only hands the failure to HttpCallBack's own error handling.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }
                    });
        }
    }

    /**
     * Cancelling both timers stops their ticks from writing to the send button after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cusCountDown.cancel();
        cusCountDown1.cancel();
    }

    /**
     * Enables the login button only when the phone has exactly 11 characters and the code exactly
     * 6. For example, 11 and 5 characters keep it at 0.2 alpha and not clickable.
     */
    class textChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty field hides tvShow. It becomes visible again only in the both-filled
            // branch below, so clearing a field does not bring it back.
            if (s.length() > 0) {
                tvShow.setVisibility(View.GONE);
            }
            boolean phoneFilled;
            boolean codeFilled;
            // Lengths are measured on both fields, not on the one that changed. A 12-character
            // phone also fails, even though the input type does not limit it.
            if (etPhone.getText().length() == 11) {
                phoneFilled = true;
            } else {
                phoneFilled = false;
            }
            if (etVerCode.getText().length() == 6) {
                codeFilled = true;
            } else {
                codeFilled = false;
            }

            // The non-short-circuit & makes no difference here, because both values are already
            // computed booleans.
            if (phoneFilled & codeFilled) {
                btnLogin.setAlpha(1.0f);
                btnLogin.setClickable(true);
                tvUserAccpect.setAlpha(1.0f);
                tvShow.setVisibility(View.VISIBLE);
                tvUserAccpect02.setAlpha(1.0f);
                uncleLine.setAlpha(1.0f);
                // Runs on each change that leaves both fields at their full length, with the flag
                // set to true.
                SoftInputUtil.optionSoftInput(LoginActivity.this, true);
            } else {
                // Repeats the initUI look and makes the button unclickable again, so a field that
                // is shortened later disables login.
                btnLogin.setAlpha(0.2f);
                tvUserAccpect.setAlpha(0.3f);
                btnLogin.setClickable(false);
                tvUserAccpect02.setAlpha(0.3f);
                uncleLine.setAlpha(0.3f);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //倒计时内部类
    public class CusCountDown extends CountDownTimer {
        /**
         * Tick interval and seconds-to-milliseconds factor, in milliseconds. A length of 60 gives
         * a 60000 ms timer that ticks once per second.
         */
        private static final int TIME = 1000; // 间隔
        private Context context;

        /**
         * @param context
         * @param length  时长 s
         */
        CusCountDown(Context context, long length) {
            // CountDownTimer takes the total time and the interval in milliseconds, so the given
            // length is multiplied by 1000 for the total.
            super(length * TIME, TIME);
            this.context = context;
        }

        /**
         * Makes the send button active again with the resend label. This runs even when tagIsCode
         * is true, because only onTick checks that flag.
         */
        @Override
        public void onFinish() {
            // 完成
            tvSendSms.setText("重新获取");
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.login_get_code));
            tvSendSms.setTextColor(getResources().getColor(R.color.bg_white));
            tvSendSms.setClickable(true);
        }

        /**
         * Each tick greys out the send button, disables it, and shows the remaining whole seconds.
         * Integer division truncates, so 59400 ms shows as 59. Ticks are skipped while tagIsCode
         * is true.
         */
        @Override
        public void onTick(long millisUntilFinished) { // 间隔
            if (!tagIsCode) {
                tvSendSms.setText(String.format(context.getString(R.string.count_down), millisUntilFinished / TIME));
                tvSendSms.setBackground(getResources().getDrawable(R.drawable.login_get_code_no));
                tvSendSms.setTextColor(getResources().getColor(R.color.viatol_code));
                tvSendSms.setClickable(false);
            }
        }
    }

    //强制弹出软件盘
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable, then requests focus, then sets the window to always show the
        // keyboard. That mode stays set on the activity's window after this call.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
