/*
 * Pairs a raw `ICallback` with an `Object` result so both can be passed along as one value.
 * Neither field is checked or typed.
 */
package com.peltemex.driver.websocket.manager;

public class SuccessHandle {

    private ICallback callback;
    private Object obj;

    public SuccessHandle(ICallback callback, Object obj) {
        this.callback = callback;
        this.obj = obj;
    }

    public ICallback getCallback() {
        return callback;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
