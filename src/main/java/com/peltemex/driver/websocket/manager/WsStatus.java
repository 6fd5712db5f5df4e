/*
 * Connection and login states that WsManager moves through and gates requests on.
 */
package com.peltemex.driver.websocket.manager;

public enum WsStatus {
    CONNECTING, CONNECT_SUCCESS, CONNECT_FAIL, RECONNECT, LOGINING, LOGIN_SUCCESS, LOGIN_FAIL
}
