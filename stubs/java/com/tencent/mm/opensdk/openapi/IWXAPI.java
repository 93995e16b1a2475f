package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI (WeChat open SDK); made by WXAPIFactory.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
