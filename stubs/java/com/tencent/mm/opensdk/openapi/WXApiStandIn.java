package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat app behind IWXAPI (sign-in and billing stand-in). sendReq answers the way the
 * WeChat app does: it starts the app's own {@code <package>.wxapi.WXEntryActivity} (SendAuth.Req) or
 * {@code <package>.wxapi.WXPayEntryActivity} (PayReq) with the answer in extras, and handleIntent decodes
 * them into a response for the handler.
 * <ul>
 * <li>Sign-in always succeeds: errCode ERR_OK, code = system property {@value #PROP_AUTH_CODE}
 * (default {@value #DEFAULT_AUTH_CODE}), state echoed.</li>
 * <li>Payment never succeeds: a PayResp with errCode ERR_USER_CANCEL.</li>
 * </ul>
 */
class WXApiStandIn implements IWXAPI {

    static final String PROP_AUTH_CODE = "wechat.auth.code";
    static final String DEFAULT_AUTH_CODE = "wxcode-local";

    /** Extras of the answer intent. */
    static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    static final String EXTRA_ERR_CODE = "wxapi_errcode";
    static final String EXTRA_ERR_STR = "wxapi_errstr";
    static final String EXTRA_TRANSACTION = "wxapi_transaction";
    static final String EXTRA_AUTH_CODE = "wxapi_auth_code";
    static final String EXTRA_AUTH_STATE = "wxapi_auth_state";
    static final String EXTRA_PAY_PREPAY_ID = "wxapi_pay_prepayid";
    static final String EXTRA_PAY_EXT_DATA = "wxapi_pay_extdata";

    /** The API level the stand-in WeChat app reports. */
    private static final int SUPPORT_API = 0x27000D00;

    private final Context mContext;

    /**
     * appId is ignored here.
     */
    WXApiStandIn(Context context, String appId) {
        mContext = context.getApplicationContext();
    }

    /**
     * Always true and nothing is registered; the real SDK registers the app id with WeChat.
     */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORT_API;
    }

    /**
     * Always true here; the real call checks whether WeChat is installed.
     */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String pkg = mContext.getPackageName();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_AUTH_CODE, System.getProperty(PROP_AUTH_CODE, DEFAULT_AUTH_CODE));
            intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(EXTRA_ERR_STR, "用户取消");
            intent.putExtra(EXTRA_PAY_PREPAY_ID, ((PayReq) req).prepayId);
            intent.putExtra(EXTRA_PAY_EXT_DATA, ((PayReq) req).extData);
        } else {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(EXTRA_PAY_PREPAY_ID);
            pay.extData = intent.getStringExtra(EXTRA_PAY_EXT_DATA);
            resp = pay;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }
}
