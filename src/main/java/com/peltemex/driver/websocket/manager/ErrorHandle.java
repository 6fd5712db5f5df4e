package com.peltemex.driver.websocket.manager;

/**
 * Pairs an ICallback with the error text it is to receive on the main thread (the message of the
 * ErrorCode the request failed with, or "请求超时").
 */
public class ErrorHandle {

    private ICallback callback;
    private String msg;

    public ErrorHandle(ICallback callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    public ICallback getCallback() {
        return callback;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
