/*
 * Handles a system-assigned order push by passing it to GrabNewOrderUtils with TYPE_FORCE_ORDER,
 * which fetches the order, speaks it and shows a dialog.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

public class ForceOrderHandler extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        new GrabNewOrderUtils().loadInfo(event, GrabNewOrderUtils.TYPE_FORCE_ORDER);
    }
}
