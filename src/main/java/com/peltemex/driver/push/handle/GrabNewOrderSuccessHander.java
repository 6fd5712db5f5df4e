/*
 * Passes a new-order grab success to GrabNewOrderUtils with TYPE_GRAB_NEW_ORDER_SUCCESS; the
 * dialog shown depends on whether the server flags the order as auto-grabbed.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 新订单抢单成功
 */
public class GrabNewOrderSuccessHander extends PushHandle {

    @Override
    public void handle(final Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_GRAB_NEW_ORDER_SUCCESS);
    }
}
