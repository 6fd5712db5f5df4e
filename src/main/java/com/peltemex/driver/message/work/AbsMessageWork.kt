/*
 * Base for incremental polls whose reply wraps a message list. Each successful reply passes
 * msgList to the subclass handler.
 */
package com.peltemex.driver.message.work

import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.models.MessageWorkListModel
import com.peltemex.driver.okhttp.BaseCallback

/**
 * 增量消息工作
 * */
abstract class AbsMessageWork<T> : AbsNetRequestWork<List<T>>() {

    override val workNetCallback: BaseCallback<BaseDataModel<MessageWorkListModel<T>>>
        get() = object : BaseCallback<BaseDataModel<MessageWorkListModel<T>>>() {
            override fun onSuccess(response: BaseDataModel<MessageWorkListModel<T>>) {
                val data = response.data ?: return
                messageHandler.handleMessage(data.msgList)
                // When the server flags more messages, another request goes out at once instead of
                // waiting for the next timed run.
                if (data.isMoreMsg) {
                    doWork()
                }
            }
        }


}
