/*
 * Bundles four references for one WebSocket call: the callback to answer, the `Action` sent, its
 * `TimeoutTask` and the `Request` itself.
 */
package com.peltemex.driver.websocket.manager;

import com.peltemex.driver.websocket.request.Request;

public class CallbackWrapper {

    private WsCallback callback;
    private Action action;
    private TimeoutTask task;
    private Request request;

    /**
     * Takes all four values as given, with no null checks. Each can later be replaced through its
     * setter, so holders should not assume these values stay fixed.
     */
    public CallbackWrapper(WsCallback callback, Action action, TimeoutTask task, Request request) {
        this.callback = callback;
        this.action = action;
        this.task = task;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public WsCallback getCallback() {
        return callback;
    }

    public void setCallback(WsCallback callback) {
        this.callback = callback;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public TimeoutTask getTask() {
        return task;
    }

    public void setTask(TimeoutTask task) {
        this.task = task;
    }

}
