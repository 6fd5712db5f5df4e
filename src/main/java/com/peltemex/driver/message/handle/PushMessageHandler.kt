/*
 * Decodes each raw push string into a local push model and routes it to a push manager by its push
 * type.
 */
package com.peltemex.driver.message.handle

import com.peltemex.driver.push.service.localpush.LocalPushManager
import com.peltemex.driver.push.task.PushMsgManager
import com.peltemex.driver.utils.gson
import com.peltemex.driver.websocket.manager.Codec

class PushMessageHandler : IMessageHandler<List<String>>{
    override fun handleMessage(messages: List<String>?) {
        messages?.forEach {
            val model = Codec.decoderLocalPush(it)
            // Receive-order pushes hand on the raw string, V2 local pushes pass the model's
            // pushData with an empty description, and any other type goes to LocalPushManager.
            when(model.pushType){
                PushMsgManager.PUSH_MSG_RECEIVE_ORDER_EVENT -> {
                    // gson.toJson on the raw string produces a quoted, escaped JSON string
                    // literal, not the decoded model.
                    PushMsgManager.processMsg(gson.toJson(it), model.pushTitle, model.pushDesc,"localpush")
                }
                "TYPE_LOCAL_PUSH_V2" -> {
                    PushMsgManager.processMsg(model.pushData, model.pushTitle, "","TYPE_LOCAL_PUSH_V2")
                }
                else -> {
                    LocalPushManager.getInstance().handleLocalPushMessage(model)
                }
            }
        }
    }
}
