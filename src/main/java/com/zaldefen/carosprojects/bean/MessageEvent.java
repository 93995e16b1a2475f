/*
 * Carries five values (header, gender, name, a bind flag and unionId), which the only constructor
 * sets together and the setters change one at a time.
 */
package com.zaldefen.carosprojects.bean;

/**
 * 微信登录 / 绑定的结果事件 (WXEntryActivity 发送)
 */
public class MessageEvent {
    private String header;
    private String gender;
    private String name;
    /**
     * bind is a primitive, so unlike the String fields it can never be null.
     */
    private boolean bind;
    private String unionId;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * The first three parameters are all Strings, so passing header, gender and name in the wrong
     * order still compiles. Keep the order header, gender, name, bind, unionId.
     */
    public MessageEvent(String header, String gender, String name, boolean bind, String unionId) {
        this.header = header;
        this.gender = gender;
        this.name = name;
        this.bind = bind;
        this.unionId = unionId;
    }
}
