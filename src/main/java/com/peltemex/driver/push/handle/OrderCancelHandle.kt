/*
 * Handles a cancelled-order push by showing a cancel-type dialog with the push title and
 * description on the current activity, then posting an empty OrderDetailModel on the EventBus.
 */
package com.peltemex.driver.push.handle

import android.content.Context

import com.peltemex.driver.models.OrderDetailModel
import com.peltemex.driver.push.event.PushMsgEvent
import com.peltemex.driver.utils.ActivityManager
import com.peltemex.driver.views.dialog.HlContainerDialog

import de.greenrobot.event.EventBus

class OrderCancelHandle : PushHandle() {

    override fun handle(context: Context, pushMsgEvent: PushMsgEvent) {
        val activity = ActivityManager.getCurrentActivity()
        // runOnUiThread keeps dialog creation on the main thread whatever thread calls handle.
        activity.runOnUiThread {
            HlContainerDialog.create(activity)
                .setTitle(pushMsgEvent.title)
                .setDesc(pushMsgEvent.description)
                .setType(HlContainerDialog.DialogType.TYPE_ORDER_CANCEL).show()
        }

        EventBus.getDefault().post(OrderDetailModel())
    }
}
