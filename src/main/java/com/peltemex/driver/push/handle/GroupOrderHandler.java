/*
 * Handles the push for a passenger's shared-ride booking by parsing the message data JSON and
 * reading its orderId field.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 推送 ：乘客预约拼车服务
 */
public class GroupOrderHandler extends PushHandle {
    @Override
    public void handle(Context context, PushMsgEvent msg) {

        JSONObject body = JSONObject.parseObject(msg.getDataJson());
        //获取orderId
        String orderId = body.getString("orderId");
    }
}
