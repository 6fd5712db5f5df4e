/*
 * Handles an administrator invitation push by opening the result container screen on its
 * invite-driver page, with the invitation id as an argument.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 管理员邀请关系推送
 */
public class InviteDriverHandle extends PushHandle {

    @Override
    public void handle(Context context, PushMsgEvent msg) {

        JSONObject body = JSONObject.parseObject(msg.getDataJson());
        // The invitation id arrives in the payload's orderId field and is handed on under
        // key_type_param1.
        String inviteId = body.getString("orderId");

        Bundle params = new Bundle();
        params.putString("key_type_param1", inviteId);
        DetectResultContainerActivity.startA(params, DetectResultContainerActivity.ResultPageType.INVITE_DRIVER_FRAGMENT);
    }
}
