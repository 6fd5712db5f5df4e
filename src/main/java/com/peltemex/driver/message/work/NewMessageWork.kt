/*
 * Polls the all-message sync endpoint on a timer and hands each reply whole to a pool-order
 * handler. If either the system part or the push part reports more messages, it requests again
 * immediately.
 */
package com.peltemex.driver.message.work

import com.peltemex.driver.message.core.MessageConfig
import com.peltemex.driver.message.handle.PoolOrderMessageHandler
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.models.MessageWorkDataModel
import com.peltemex.driver.models.MessageWorkRequest
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback

/**
 * 新的消息任务，同步全部消息
 * key :systemMessageTimeInterval
 * 定时循环拉取消息，间隔时间循环
 * */
class NewMessageWork : AbsNetRequestWork<MessageWorkDataModel>() {


    override val messageHandler: PoolOrderMessageHandler by lazy {
        PoolOrderMessageHandler()
    }

    override val messageWorkRequest: MessageWorkRequest = MessageWorkRequest(CarAPI.MessageApi.ALL_MESSAGE_SYNC)

    override val workNetCallback: BaseCallback<BaseDataModel<MessageWorkDataModel>>
        get() = object : BaseCallback<BaseDataModel<MessageWorkDataModel>>() {
            override fun onSuccess(response: BaseDataModel<MessageWorkDataModel>) {
                val data = response.data ?: return

                messageHandler.handleMessage(data)
                // Starts false and is ORed with each present part's flag, so a missing part counts
                // as no more messages. For example, system true with push absent gives true.
                var moreMsg = false

                data.systemMsg?.apply {
                    moreMsg = moreMsg or isMoreMsg
                }
                data.syncPushMsg?.apply {
                    moreMsg = moreMsg or isMoreMsg
                }

                if (moreMsg) {
                    doWork()
                }

            }
        }

    /**
     * Shares the systemMessageTimeInterval key with SystemMessageWork. The value is read on each
     * run and defaults to 2 seconds; a non-numeric value throws.
     */
    override val workTimeInterval: Long
        get() = MessageConfig.get("systemMessageTimeInterval", "2").toLong()


}
