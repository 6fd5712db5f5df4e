/*
 * Base for push handlers: processMsgTask turns a raw PushMsgEvent into a typed event, and
 * processTtsModel may supply speech for it but returns null unless overridden.
 */
package com.peltemex.driver.push.task;

import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 推送消息的处理基类
 */

public abstract class AbsProcessMsgHandler {

    public abstract PushBaseEvent processMsgTask(PushMsgEvent pushMsgEvent);

    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        return null;
    }

}
