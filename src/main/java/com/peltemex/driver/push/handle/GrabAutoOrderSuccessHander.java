/*
 * Handles an auto-grab success push by passing it to GrabNewOrderUtils with TYPE_AUTO_GRAB_ORDER,
 * which speaks the trip details and shows a success dialog.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 获取自动抢单成功的订单
 */
public class GrabAutoOrderSuccessHander extends PushHandle {
    @Override
    public void handle(Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_AUTO_GRAB_ORDER);
    }
}
