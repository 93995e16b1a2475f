/*
 * Reply bean for an SMS code request; its data is a DataBean holding only the message id.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 获取短信验证码, msgId 供校验验证码的接口使用
 */
public class GetCodeBean extends BaseBean<GetCodeBean.DataBean> {

    public static class DataBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
