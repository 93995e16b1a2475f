package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for com.tencent.mm.opensdk.constants.ConstantsAPI (WeChat open SDK): the request/response
 * types the app's WeChat sign-in and pay use.
 */
public interface ConstantsAPI {

    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
