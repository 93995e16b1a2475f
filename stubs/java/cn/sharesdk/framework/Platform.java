package cn.sharesdk.framework;

/**
 * Stand-in for cn.sharesdk.framework.Platform (ShareSDK), written from ShareUtils' use: getName() and
 * the ShareParams setters. The concrete platforms are Wechat, WechatMoments and SinaWeibo.
 */
public abstract class Platform {

    public abstract String getName();

    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
