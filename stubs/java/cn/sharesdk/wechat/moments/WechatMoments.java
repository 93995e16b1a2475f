package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK platform), written from ShareUtils' use of NAME.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
