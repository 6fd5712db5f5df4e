/*
 * Handles a reward push by opening a reward dialog activity that receives the whole push message
 * under the pushObject extra.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.peltemex.driver.acitivities.dialog.RewardDialogActivity;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 奖励推送：弹出奖励提示框
 */
public class RewardHandle extends PushHandle {
    @Override
    public void handle(Context context, PushMsgEvent msg) {

        Intent intent = new Intent(context, RewardDialogActivity.class);
        intent.putExtra("pushObject", msg);
        // NEW_TASK lets the launch work from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
