/*
 * Sends the device's push platform type and push token to the push-binding endpoint in one GET
 * request through the shared network helper.
 */
package com.peltemex.driver.manager

import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.ParamMap

import kotlin.jvm.JvmStatic

object PushServiceRegisterManager {
    @JvmStatic
    fun startPushServiceRegisterTask(platformType: String, pushToken: String) {
        val callback = object : BaseCallback<BaseDataModel<String>>() {
            override fun onSuccess(response: BaseDataModel<String>) {

            }

            override fun onFail(response: BaseDataModel<String>) {

            }
        }
        // The query keys are the lowercase names platformtype and token, each taking the values
        // passed in.
        val params = ParamMap()
                .append("platformtype", platformType)
                .append("token", pushToken)
                .get()
        // The manager object itself is passed to the helper along with the URL, parameters and
        // callback.
        NetUtils.getInstance().get(CarAPI.BIND_PUSH_URL, params, PushServiceRegisterManager, callback)
    }
}
