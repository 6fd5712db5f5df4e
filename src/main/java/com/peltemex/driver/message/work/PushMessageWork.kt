/*
 * Polls the push-message sync endpoint and passes each reply's list of strings to a push handler.
 * The interval comes from pushMessageTimeInterval in seconds, defaults to 2, and is read again
 * before every reschedule.
 */
package com.peltemex.driver.message.work

import com.peltemex.driver.message.core.MessageConfig
import com.peltemex.driver.message.handle.PushMessageHandler
import com.peltemex.driver.models.MessageWorkRequest
import com.peltemex.driver.network.CarAPI

/**
 * 推送消息工作
 * */
class PushMessageWork : AbsMessageWork<String>() {

    override val messageHandler: PushMessageHandler by lazy {
        PushMessageHandler()
    }

    override val messageWorkRequest: MessageWorkRequest = MessageWorkRequest(CarAPI.MessageApi.PUSH_MESSAGE_SYNC)

    override val workTimeInterval: Long
        get() = MessageConfig.get("pushMessageTimeInterval", "2").toLong()
}
