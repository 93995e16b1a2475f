package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK one-key share), written from ShareUtils.
 * show() lets the customize callback adjust the content for the chosen platform, then hands title,
 * text and url to the system share sheet (an ACTION_SEND chooser). The share leaves the app there, so
 * no result reaches the PlatformActionListener.
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    /**
     * The image URL is stored but never put into the share intent, so only title, text and link go
     * out, whereas ShareSDK's one-key share also sends the image.
     */
    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform chosen = null;
        if (Wechat.NAME.equals(platform)) {
            chosen = new Wechat();
        } else if (WechatMoments.NAME.equals(platform)) {
            chosen = new WechatMoments();
        } else if (SinaWeibo.NAME.equals(platform)) {
            chosen = new SinaWeibo();
        }
        if (chosen != null && customizeCallback != null) {
            customizeCallback.onShare(chosen, params);
        }

        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(params.getText())) {
            body.append(params.getText());
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(params.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
