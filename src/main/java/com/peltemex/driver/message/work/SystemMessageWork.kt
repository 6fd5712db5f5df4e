/*
 * Polls the system-message sync endpoint and gives each reply's SystemMsgResp.Data list to the
 * system handler. Its interval comes from systemMessageTimeInterval, the same key NewMessageWork
 * uses, so changing it retimes both.
 */
package com.peltemex.driver.message.work

import com.peltemex.driver.message.core.MessageConfig
import com.peltemex.driver.message.handle.SystemMessageHandler
import com.peltemex.driver.models.MessageWorkRequest
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.websocket.response.SystemMsgResp

/**
 * 系统消息工作
 * */
class SystemMessageWork : AbsMessageWork<SystemMsgResp.Data>() {

    override val messageHandler: SystemMessageHandler by lazy {
        SystemMessageHandler()
    }

    override val messageWorkRequest: MessageWorkRequest = MessageWorkRequest(CarAPI.MessageApi.SYSTEM_MESSAGE_SYNC)

    override val workTimeInterval: Long
        get() = MessageConfig.get("systemMessageTimeInterval", "2").toLong()
}
