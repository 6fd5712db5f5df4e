/*
 * Handles a passenger-ready push in a fixed sequence. It speaks the payload's audioMsg, then posts
 * a status-bar update and a ServiceStateEvent on the EventBus. Last, it opens a dialog activity
 * carrying the whole message.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.dialog.PassengerReadyDialogActivity;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.ServiceStateEvent;
import com.peltemex.driver.push.event.UpdateCommStateEvent;

import de.greenrobot.event.EventBus;

/**
 * 乘客就绪推送：播报语音消息，更新服务状态并弹出提示框
 */
public class PassengerReadyHandler extends PushHandle {

    @Override
    public void handle(Context context, PushMsgEvent msg) {

        JSONObject body = JSONObject.parseObject(msg.getDataJson());
        String audioMsg = body.getString("audioMsg");
        NewTTSContentMannager.NewTTSContentPlayText(2, audioMsg, "");

        //更新状态栏状态
        EventBus.getDefault().post(new UpdateCommStateEvent(UpdateCommStateEvent.PASSENGERREADY));
        // orderId, shareId and alertDesc come straight from the payload; getString passes null for
        // any field that is absent.
        EventBus.getDefault().post(new ServiceStateEvent(body.getString("orderId"), body.getString("shareId"), body.getString("alertDesc")));

        //弹出提示框
        Intent intent = new Intent(context, PassengerReadyDialogActivity.class);
        // The dialog receives the whole push message under pushObject, not only the fields read
        // above.
        intent.putExtra("pushObject", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
