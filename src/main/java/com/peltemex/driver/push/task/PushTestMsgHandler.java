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
        // Returns an empty event rather than null, unlike CommonMsgHandler.
        PushBaseEvent pushBaseEvent = new PushBaseEvent();
        return pushBaseEvent;
    }

    @Override
    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        LogUtil.d("PushTestMsgHandler", " @@ ");
        StringBuilder addrBuilder = new StringBuilder();
        addrBuilder.append("测试推送接收正常");
        // Returned for the caller to play, rather than spoken here like the cancel and must-go
        // handlers.
        TtsManager.TtsModel ttsModel = new TtsManager.TtsModel(addrBuilder.toString(), false);
        return ttsModel;
    }
}
