/*
 * Marker type that SystemMsgListener is bound to through its NotifyClass annotation.
 */
package com.peltemex.driver.websocket.notify;

public class SystemMsgNotify {
    // 这里是空实体，表示为只同步是否存在系统消息
}
