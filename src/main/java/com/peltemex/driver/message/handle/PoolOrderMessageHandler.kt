/*
 * Splits a polled message batch into system messages, push messages and pool orders. The first two
 * go to their own handlers, and the pool order count is posted on the default EventBus.
 */
package com.peltemex.driver.message.handle

import com.peltemex.driver.models.AngleMarkEvent
import com.peltemex.driver.models.MessageWorkDataModel

import de.greenrobot.event.EventBus

class PoolOrderMessageHandler : IMessageHandler<MessageWorkDataModel> {
    /**
     * Each sub-handler is created on first use only.
     */
    private val mSystemMessageHandler by lazy { SystemMessageHandler() }
    private val mPushMessageHandler by lazy { PushMessageHandler() }

    override fun handleMessage(messages: MessageWorkDataModel?) {
        messages?.systemMsg?.let {
            mSystemMessageHandler.handleMessage(it.msgList)
        }
        messages?.syncPushMsg?.let {
            mPushMessageHandler.handleMessage(it.msgList)
        }
        messages?.poolOrderMsg?.let {
            // The event carries only the number of order ids, so three ids post a count of 3.
            EventBus.getDefault().post(AngleMarkEvent(it.orderIds.size))
        }


    }
}
