/*
 * Handles a share push in the same way as the cancel push. It opens a share dialog that carries
 * the message under pushObject, then posts a default-constructed OrderDetailModel on the EventBus.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.peltemex.driver.acitivities.dialog.ShareDialogActivity;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.push.event.PushMsgEvent;

import de.greenrobot.event.EventBus;

/**
 * 分享推送：弹出分享提示框
 */
public class ShareHandle extends PushHandle {
    /**
     * 通知服务页面，更改UI
     */
    @Override
    public void handle(Context context, PushMsgEvent msg) {

        Intent intent = new Intent(context, ShareDialogActivity.class);
        intent.putExtra("pushObject", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The model posted here is empty, so subscribers get only the event type, not data from
        // this push.
        EventBus.getDefault().post(new OrderDetailModel());
    }
}
