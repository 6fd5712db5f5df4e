/*
 * Receives a websocket request's outcome: a typed result, a timeout, or an error code.
 */
package com.peltemex.driver.websocket.manager;

import com.peltemex.driver.websocket.request.Request;

public interface WsCallback<T> {
    public void onSuccess(T result);

    public void onTimeout(Request req, Action action);

    public void onError(ErrorCode errorCode, Request req, Action action);
}
