/*
 * Reports message ids back to the server as read or as received. Both calls send the list under
 * msgIdList through the shared request helper, which adds uid and sends nothing when no one is
 * logged in. Only the read acknowledgement changes the local store afterwards.
 */
package com.peltemex.driver.message.network

import com.peltemex.driver.db.SystemMsgDao
import com.peltemex.driver.message.handle.AckMessageCallback
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback

class AckMessageCallbackImpl : AckMessageCallback, MessageNetwork {


    override fun onAckMessageRead(msgIds: List<Long>) {
        val url = CarAPI.MessageApi.SYSTEM_MESSAGE_READ

        val params = mutableMapOf<String, Any>("msgIdList" to msgIds)
        request(url, params, object : BaseCallback<BaseDataModel<String>>() {
            override fun onSuccess(response: BaseDataModel<String>) {
                // Runs only after a successful reply, and updateReadTime is given no ids.
                SystemMsgDao.getInstance().updateReadTime()
            }
        })
    }

    override fun onAckMessageReceive(msgIds: List<Long>) {
        val url = CarAPI.MessageApi.SYSTEM_MESSAGE_RECEIVE

        val params = mutableMapOf<String, Any>("msgIdList" to msgIds)
        request(url, params, BaseCallback<BaseDataModel<Any>>())
    }
}
