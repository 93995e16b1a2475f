/*
 * Holds shared constants: an order value, three tab identifiers numbered 1 to 3, and the
 * crash-reporting app ID plus WeChat app ID, secret and log tag.
 */
package com.zaldefen.carosprojects.constants;

public class proConstant {
    public static final int ANDROID_ORDER = 1;
    public static final int TAB_CAR_ZAI = 1;
    public static final int TAB_CODE_ONE = 2;
    public static final int TAB_SHUMA = 3;
    //bugly
    public static final String BUGLY_APP_ID="YOUR_BUGLY_APP_ID";
    //微信
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String APP_SECRET_WX = "YOUR_WX_APP_SECRET";
    public static final String WX_TAG="WeiXin";
}
