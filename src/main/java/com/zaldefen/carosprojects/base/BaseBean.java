/*
 * Plain holder of a reply's status code, message and payload of type T, with a getter and setter
 * for each; it checks nothing, so callers decide which code means success.
 */
package com.zaldefen.carosprojects.base;

/**
 * 网络返回的公共结构: {"code":200,"msg":"...","data":...}
 * T 为 data 的类型
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
