package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPIEventHandler (WeChat open SDK), implemented by the
 * app's WXEntryActivity / WXPayEntryActivity.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
