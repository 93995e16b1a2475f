package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory (WeChat open SDK).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, unlike the SDK, which then verifies WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
