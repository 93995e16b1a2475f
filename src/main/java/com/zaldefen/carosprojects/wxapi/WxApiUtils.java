/*
 * Keeps one WeChat SDK handle in a static field and builds the login and payment requests sent
 * through it.
 */
package com.zaldefen.carosprojects.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldefen.carosprojects.bean.WechatPayBean;

/**
 * 微信sdk工具类：初始化、微信登录、微信支付
 */
public class WxApiUtils {

    /**
     * 微信开放平台 APP_ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until initWxApi runs; reqWxLogin, reqWxPayApi and both entry activities dereference it.
     */
    private static IWXAPI api;

    /**
     * 初始化并注册到微信
     */
    public static void initWxApi(Context context) {
        // The true argument turns on signature checking, and registerApp then links APP_ID with
        // WeChat.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * 微信登录授权，结果回到 WXEntryActivity
     */
    public static void reqWxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access, and WeChat sends the state back with its
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "carOS_wx_login";
        api.sendReq(req);
    }

    /**
     * 微信支付，结果回到 WXPayEntryActivity
     *
     * @param bean 服务端返回的预支付信息
     */
    public static void reqWxPayApi(WechatPayBean bean) {
        // Each field is copied unchanged from the server's bean; the app signs nothing itself.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }
}
