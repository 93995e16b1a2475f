package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK one-key share),
 * written from ShareUtils.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
