/*
 * Handles a general push. It speaks the payload's audioMsg only when playAudio is 1, then always
 * opens a dialog activity carrying the whole message.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.dialog.PushNormalDialogActivity;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 普通推送：按需调用TTS播报消息，并弹出提示框
 */
public class NormalHandle extends PushHandle {

    @Override
    public void handle(Context context, PushMsgEvent msg) {

        JSONObject body = JSONObject.parseObject(msg.getDataJson());
        int playAudio = body.getIntValue("playAudio");

        // getIntValue yields 0 when playAudio is absent, so a missing flag means no speech.
        if (playAudio == 1) {
            String audioMsg = body.getString("audioMsg");
            NewTTSContentMannager.NewTTSContentPlayText(2, audioMsg, "");
        }

        Intent intent = new Intent(context, PushNormalDialogActivity.class);
        intent.putExtra("pushObject", msg);
        // NEW_TASK is needed to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
