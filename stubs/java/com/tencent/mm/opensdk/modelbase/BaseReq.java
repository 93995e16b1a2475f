package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq (WeChat open SDK): a request sent with
 * IWXAPI.sendReq.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
