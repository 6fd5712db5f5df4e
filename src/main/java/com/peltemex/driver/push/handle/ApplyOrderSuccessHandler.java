/*
 * Handles a push saying that a reassignment succeeded, with no server call. It broadcasts
 * event_auto_grab_order and brings HomeActivity to the front from the application context. It then
 * posts an ApplyOrderSuccessPostModel carrying the payload's orderId and speaks a short success
 * prompt.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.ApplyOrderSuccessPostModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.push.event.PushMsgEvent;

import de.greenrobot.event.EventBus;

/**
 * 改派成功
 */
public class ApplyOrderSuccessHandler extends PushHandle {

    @Override
    public void handle(Context context, PushMsgEvent event) {
        EventBus.getDefault().post(new HlEventMsg<String>("event_auto_grab_order"));
        String orderId = JSONObject.parseObject(event.getDataJson()).getString("orderId");
       // The intent is built on the application instance rather than the passed context, so
       // NEW_TASK is required. CLEAR_TOP drops any activities above an existing HomeActivity.
       Intent intent = new Intent(HLApplication.getInstance(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HLApplication.getInstance().startActivity(intent);
        ApplyOrderSuccessPostModel applyOrderSuccessPostModel=new ApplyOrderSuccessPostModel();
        applyOrderSuccessPostModel.setOrderId(orderId);
        // EventBus subscribers receive the reassigned order's id through this model.
        EventBus.getDefault().post(applyOrderSuccessPostModel);
        NewTTSContentMannager.NewTTSContentPlayText(2,  "改派成功", "");
    }
}
