/*
 * Handles test pushes by returning an empty PushBaseEvent and, for the speech step, a TtsModel
 * with a fixed sentence and the flag false. A test push therefore yields both an event and a
 * spoken line.
 */
package com.peltemex.driver.push.task;

import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.LogUtil;

/**
 * 测试消息
 */

public class PushTestMsgHandler extends AbsProcessMsgHandler {

    @Override
    public PushBaseEvent processMsgTask(PushMsgEvent pushMsgEvent) {
        LogUtil.d("PushTestMsgHandler", " @@ ");
        return new PushBaseEvent();
    }

    @Override
    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        LogUtil.d("PushTestMsgHandler", " @@ ");
        return new TtsManager.TtsModel("测试推送接收正常", false);
    }
}
