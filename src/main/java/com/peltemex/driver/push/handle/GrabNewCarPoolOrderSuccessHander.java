/*
 * Handles a successful carpool grab push by passing it to GrabNewOrderUtils with
 * TYPE_GRAB_POOLED_ORDER, which notifies order pool listeners and shows the contact-passenger
 * dialog.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * 拼车订单抢单成功
 */
public class GrabNewCarPoolOrderSuccessHander extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_GRAB_POOLED_ORDER);
    }

}
