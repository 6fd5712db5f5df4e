/*
 * Generic callback that receives either a typed response or an error code string.
 */
package com.peltemex.driver.websocket.manager;

public interface ICallback<T> {

    void onSuccess(T response);

    void onError(String errorCode);

}
