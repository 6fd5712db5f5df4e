/*
 * On a system-message notification, ignores the payload and asks the message sync manager to pull
 * system messages.
 */
package com.peltemex.driver.websocket.notify;

import com.peltemex.driver.websocket.manager.SyncMsgManager;

@NotifyClass(SystemMsgNotify.class)
public class SystemMsgListener implements INotifyListener<SystemMsgNotify> {
    @Override
    public void fire(SystemMsgNotify obj) {
        // 同步系统消息
        SyncMsgManager.getInstance().syncSystemMsg();
    }
}
