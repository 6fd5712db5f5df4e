/*
 * Wraps one PushMsgEvent, given at construction and replaceable through the setter. The reference
 * passed in is stored as it is, not copied, and null is accepted.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushMsgEvent;


public class MessageNotificationModel {
    private PushMsgEvent pushMsgEvent;

    public MessageNotificationModel(PushMsgEvent pushMsgEvent) {
        this.pushMsgEvent = pushMsgEvent;
    }

    public PushMsgEvent getPushMsgEvent() {
        return pushMsgEvent;
    }

    public void setPushMsgEvent(PushMsgEvent pushMsgEvent) {
        this.pushMsgEvent = pushMsgEvent;
    }
}
