/*
 * Passes a failed new-order grab to GrabNewOrderUtils with TYPE_GRAB_ORDER_FAIL. loadInfo sets no
 * title or text for this type, so its dialog shows only the confirm button.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 新订单抢单失败
 */
public class GrabNewOrderFailedHander extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_GRAB_ORDER_FAIL);
    }
}
