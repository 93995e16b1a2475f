/*
 * Configures a ShareSDK OnekeyShare panel with a title, text, image and link, optionally fixed to
 * one platform chosen by its display label, and opens it on the given activity. The same values
 * are set on the panel and again in a per-platform customize callback, and a result listener shows
 * a short toast for failure, success or cancel.
 */
package com.zaldefen.carosprojects.party3.mob;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareUtils {
    public static void showShare(final Activity context, String title, final String text, String imageUrl, String url, String mPlatform) {
        OnekeyShare oks = new OnekeyShare();
        final String imageurl, mUrl, mTitle, mText;
        // An empty or null image address is replaced by a fixed placeholder string.
        if (TextUtils.isEmpty(imageUrl)) {
            imageurl = "分享图片的有效地址";
        } else {
            imageurl = imageUrl;
        }
        // Strips HTML escaping from ampersands, so a?x=1&amp;y=2 becomes a?x=1&y=2; url must be
        // non-null or this call throws.
        mUrl = url.replace("amp;", "");
        mTitle = title;
        mText = text;
        //分享图片地址
        oks.setImageUrl(imageurl);
        oks.setUrl(mUrl);
        //分享内容
        oks.setText(mText);
        //分享标题
        oks.setTitle(mTitle);
        // Matches the WeChat friends, WeChat Moments and Sina Weibo labels exactly; any other
        // label, or none, leaves the platform unset so the user picks one in the panel.
        if (!TextUtils.isEmpty(mPlatform) && "微信好友".equals(mPlatform)) {
            oks.setPlatform(Wechat.NAME);
        } else if (!TextUtils.isEmpty(mPlatform) && "微信朋友圈".equals(mPlatform)) {
            oks.setPlatform(WechatMoments.NAME);
        } else if (!TextUtils.isEmpty(mPlatform) && "新浪微博".equals(mPlatform)) {
            oks.setPlatform(SinaWeibo.NAME);
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For these three platforms the shared fields are written into the outgoing
                // parameters right before sending; other platforms keep the values that were set
                // on the panel.
                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(mTitle);
                    paramsToShare.setUrl(mUrl);
                    paramsToShare.setImageUrl(imageurl);
                    paramsToShare.setText(mText);
                }
                if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(mTitle);
                    paramsToShare.setUrl(mUrl);
                    paramsToShare.setImageUrl(imageurl);
                    paramsToShare.setText(mText);
                }
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(mTitle);
                    paramsToShare.setUrl(mUrl);
                    paramsToShare.setImageUrl(imageurl);
                    paramsToShare.setText(mText);
                }
            }
        });

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> hashMap) {

                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
