/*
 * Handles a failed carpool grab push by passing it to GrabNewOrderUtils with
 * TYPE_GRAB_POOL_ORDER_FAIL, which refreshes order pool listeners and shows a failure dialog with
 * the trip details.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 拼车订单抢单失败
 */
public class GrabNewCarPoolOrderFailedHander extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_GRAB_POOL_ORDER_FAIL);
    }
}
