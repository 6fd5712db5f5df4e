/*
 * Gives implementers a default request helper. For a logged-in user it adds the driver id as uid,
 * serializes the params with gson into a JSON body, and posts it with 30-second read and write
 * timeouts. The reply goes to the given callback.
 */
package com.peltemex.driver.message.network

import com.peltemex.driver.HLApplication
import com.peltemex.driver.utils.gson
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import okhttp3.MediaType

interface MessageNetwork {
    fun <T : Callback<*>> request(
        url: String,
        params: MutableMap<String, Any> = mutableMapOf(),
        callback: T
    ) {
        if (HLApplication.getInstance().loggedIn()) {
            val uid: String = HLApplication.getInstance().userInfoModel.driverId
            // This writes into the caller's map, so a map passed in also gains uid.
            params.put("uid", uid)
            OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .url(url)
                .content(gson.toJson(params))
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callback)
        }
    }
}
