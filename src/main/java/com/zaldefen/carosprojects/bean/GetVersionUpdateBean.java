/*
 * Reply bean for the config request. Its data holds an Android version record and a user record
 * typed as PhoneLoginBean.DataBean, so login and config replies share one user type. Each of the
 * four version fields is a String, forcedUpdate included. A plain string comparison of versions
 * puts "1.10" before "1.9", so version parts need numeric comparison.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 版本配置 getConfig: 安卓版本信息, 以及登录时的用户信息(userDTO, 与登录返回的用户信息相同)
 */
public class GetVersionUpdateBean extends BaseBean<GetVersionUpdateBean.DataBean> {

    public static class DataBean {
        private AndroidVersionBean androidVersion;
        private PhoneLoginBean.DataBean userDTO;

        public AndroidVersionBean getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(AndroidVersionBean androidVersion) {
            this.androidVersion = androidVersion;
        }

        public PhoneLoginBean.DataBean getUserDTO() {
            return userDTO;
        }

        public void setUserDTO(PhoneLoginBean.DataBean userDTO) {
            this.userDTO = userDTO;
        }

        public static class AndroidVersionBean {
            private String currentVersion;
            private String updateContent;
            /**
             * The download address is kept as received; nothing here checks it.
             */
            private String updateUrl;
            /**
             * A String flag, not a boolean; this class does not define its accepted values.
             */
            private String forcedUpdate;

            public String getCurrentVersion() {
                return currentVersion;
            }

            public void setCurrentVersion(String currentVersion) {
                this.currentVersion = currentVersion;
            }

            public String getUpdateContent() {
                return updateContent;
            }

            public void setUpdateContent(String updateContent) {
                this.updateContent = updateContent;
            }

            public String getUpdateUrl() {
                return updateUrl;
            }

            public void setUpdateUrl(String updateUrl) {
                this.updateUrl = updateUrl;
            }

            public String getForcedUpdate() {
                return forcedUpdate;
            }

            public void setForcedUpdate(String forcedUpdate) {
                this.forcedUpdate = forcedUpdate;
            }
        }
    }
}
