/*
 * Handler registered for the standard message type; it returns null for every message and keeps
 * the inherited null TTS model.
 */
package com.peltemex.driver.push.task;

import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 普通消息处理
 */

public class CommonMsgHandler extends AbsProcessMsgHandler {

    @Override
    public PushBaseEvent processMsgTask(PushMsgEvent pushMsgEvent) {
        return null;
    }

}
