/*
 * Turns a timed job into a network poll. Each doWork posts the subclass's url and params, and the
 * reply goes to workNetCallback, which subclasses wire to messageHandler.
 */
package com.peltemex.driver.message.work

import android.os.Handler
import android.os.Looper
import com.peltemex.driver.message.handle.IMessageHandler
import com.peltemex.driver.message.network.MessageNetwork
import com.peltemex.driver.models.MessageWorkRequest
import com.peltemex.driver.okhttp.BaseCallback

/**
 * 基本消息工作
 * */
abstract class AbsNetRequestWork<T> : AbsWork(), MessageNetwork {

    private val mWorkHandler = Handler(Looper.myLooper()!!)

    override fun doWork() {
        // Copying params keeps the uid that the helper inserts out of the shared request object.
        request(messageWorkRequest.url, messageWorkRequest.params.toMutableMap(), workNetCallback)
    }

    abstract val messageWorkRequest: MessageWorkRequest

    abstract val workNetCallback: BaseCallback<*>

    abstract val messageHandler: IMessageHandler<T>


}
