/*
 * Receives the result of a WeChat authorization and turns its code into a server call. The SDK
 * handle from WxApiUtils dispatches the intent into onResp, which reads and resets the isShow
 * preference. That preference chooses between binding WeChat to the current account and logging
 * in. A login reply either stores the profile and posts a MessageEvent marked true, or, when no
 * token comes back, posts one marked false that carries the WeChat profile. Each path through
 * onResp ends in finish().
 */
package com.zaldefen.carosprojects.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.MessageEvent;
import com.zaldefen.carosprojects.bean.PhoneLoginBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权回调
 * 登录页：weixinLogin，已绑定手机号的账号直接登录，未绑定的通知登录页去绑定手机号
 * 我的信息页（SP isShow 为 true）：绑定微信
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getApi is null until WxApiUtils.initWxApi has run, so that must happen before WeChat can
        // return here.
        WxApiUtils.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step when WeChat delivers a new result to a running
        // instance.
        setIntent(intent);
        WxApiUtils.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization replies are handled; any other type just closes.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        //是否来自我的信息页的绑定微信
        boolean isShow = (Boolean) SPHelper.getSimpleParam(this, "isShow", false);
        // Cleared before the error check, so a cancelled or failed authorization cannot route the
        // next one to binding.
        SPHelper.setSimpleKeyValue(this, "isShow", false);
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.show(this, "微信授权失败");
            finish();
            return;
        }
        // The cast holds because the type was checked as COMMAND_SENDAUTH above.
        String code = ((SendAuth.Resp) resp).code;
        if (isShow) {
            bindWechat(code);
        } else {
            wechatLogin(code);
        }
    }

    /**
     * 绑定微信（我的信息页）
     */
    private void bindWechat(String code) {
        // Sends the code to the bind endpoint. The server's message is shown and the activity
        // closes; an error just closes it.
        OkHttpUtils.post()
                .url(HttpConstant.BIND_WECHAT_NEI)
                .addParams("code", code)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        Toast.show(WXEntryActivity.this, response.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });
    }

    /**
     * 微信登录
     */
    private void wechatLogin(String code) {
        OkHttpUtils.post()
                .url(HttpConstant.WECHAT_LOGIN)
                .addParams("code", code)
                .build()
                .execute(new HttpCallBack<PhoneLoginBean>(PhoneLoginBean.class, false, this) {
                    @Override
                    public void onResponse(PhoneLoginBean response, int id) {
                        super.onResponse(response, id);
                        // A non-200 code only shows the server message and posts no event.
                        if (response.getCode() != 200) {
                            Toast.show(WXEntryActivity.this, response.getMsg());
                        } else {
                            PhoneLoginBean.DataBean data = response.getData();
                            // Nulls become empty strings, so MessageEvent gets non-null text.
                            String header = data.getHeadImgUrl() == null ? "" : data.getHeadImgUrl();
                            String gender = data.getSex() == null ? "" : data.getSex();
                            String name = data.getName() == null ? "" : data.getName();
                            String unionId = data.getWxUnionId() == null ? "" : data.getWxUnionId();
                            // A null or empty jwt marks an account with no bound phone. Nothing is
                            // stored, and the event carries false with the WeChat profile and
                            // unionId.
                            if (StringUtils.isEmpty(data.getJwt())) {
                                //未绑定手机号：登录页切换为绑定手机号
                                EventBus.getDefault().post(new MessageEvent(header, gender, name, false, unionId));
                            } else {
                                //已绑定：保存个人信息并登录
                                saveUserInfo(data);
                                // Stored before posting, so a subscriber reading the saved values
                                // on the true event finds them in place.
                                EventBus.getDefault().post(new MessageEvent(header, gender, name, true, unionId));
                            }
                        }
                        // Reached for both the 200 and the non-200 case.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });
    }

    /**
     * Copies the login profile key by key through SPHelper, with null fields as empty strings.
     * AppTestBase.login watches the same jwt key to tell that a login finished.
     */
    private void saveUserInfo(PhoneLoginBean.DataBean data) {
        SPHelper.setSimpleKeyValue(this, "jwt", data.getJwt());
        SPHelper.setSimpleKeyValue(this, "disable", data.getDisable() == null ? "" : data.getDisable());
        SPHelper.setSimpleKeyValue(this, "name", data.getName() == null ? "" : data.getName());
        SPHelper.setSimpleKeyValue(this, "userId", data.getId() == null ? "" : data.getId());
        SPHelper.setSimpleKeyValue(this, "address", data.getAddress() == null ? "" : data.getAddress());
        SPHelper.setSimpleKeyValue(this, "headImgUrl", data.getHeadImgUrl() == null ? "" : data.getHeadImgUrl());
        SPHelper.setSimpleKeyValue(this, "sex", data.getSex() == null ? "" : data.getSex());
        SPHelper.setSimpleKeyValue(this, "wxUnionId", data.getWxUnionId() == null ? "" : data.getWxUnionId());
        SPHelper.setSimpleKeyValue(this, "topUpTotal", data.getTopUpTotal() == null ? "" : data.getTopUpTotal());
        SPHelper.setSimpleKeyValue(this, "givingDieselAmount", data.getGivingDieselAmount() == null ? "" : data.getGivingDieselAmount());
        SPHelper.setSimpleKeyValue(this, "givingGasolineAmount", data.getGivingGasolineAmount() == null ? "" : data.getGivingGasolineAmount());
        SPHelper.setSimpleKeyValue(this, "level", data.getLevel() == null ? "" : data.getLevel());
        SPHelper.setSimpleKeyValue(this, "invoiceHead", data.getInvoiceHead() == null ? "" : data.getInvoiceHead());
        SPHelper.setSimpleKeyValue(this, "integral", data.getIntegral());
        SPHelper.setSimpleKeyValue(this, "usedOil", data.getUsedOil() == null ? "" : data.getUsedOil());
        SPHelper.setSimpleKeyValue(this, "phone", data.getPhone() == null ? "" : data.getPhone());
        SPHelper.setSimpleKeyValue(this, "plateNumber", data.getPlateNumber() == null ? "" : data.getPlateNumber());
        SPHelper.setSimpleKeyValue(this, "payTaxesNum", data.getPayTaxesNum() == null ? "" : data.getPayTaxesNum());
        // Only whether a pay password exists is kept, as "1" or "", never the password itself.
        SPHelper.setSimpleKeyValue(this, "payPsd", StringUtils.isEmpty(data.getPayPwd()) ? "" : "1");
        SPHelper.setSimpleKeyValue(this, "carWashAmount", data.getCarWashAmount() == null ? "" : data.getCarWashAmount());
        // The phone number, or "" when missing, becomes the JPush alias with sequence 0.
        JPushInterface.setAlias(getApplicationContext(), 0, data.getPhone() == null ? "" : data.getPhone());
    }
}
