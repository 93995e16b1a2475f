/*
 * Carries three Strings for one message entry, all null until set because no constructor assigns
 * them. The accessors keep the titile spelling, so callers must use getTitile and setTitile.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 我的消息
 */
public class MessageBean {
    private String titile;
    private String time;
    private String messageContent;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
