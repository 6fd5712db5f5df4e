/*
 * Returns the server's own model, cast to the caller's type, and errorModel is ignored. Codes -999
 * and -998 also log the user out and toast a reason, while every other code passes through
 * silently.
 */
package com.peltemex.driver.exception

import android.text.TextUtils
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.utils.Util

object ServerExceptionHandler : IHandler() {
    override fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T {
        val model = (e as ServerException).model
        val errorCode = model.code
        val errorMsg: String
        when (errorCode) {
            -999 -> {
                Util.logout()
                errorMsg = "登录失败"
            }
            -998 -> {
                Util.logout()
                errorMsg = "账号在别的设备登录"
            }
            else -> errorMsg = ""
        }
        // An empty errorMsg means the else branch ran, so only the two logout codes show a toast.
        if (!TextUtils.isEmpty(errorMsg))
            ToastUtil.showLong(errorMsg)
        @Suppress("UNCHECKED_CAST")
        return model as T
    }
}
