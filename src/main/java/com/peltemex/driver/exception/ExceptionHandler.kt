/*
 * Routes a possibly null exception to one handler chosen by its type, which turns it into a model.
 * It can toast that model's message, then always passes the model to the caller's block. The when
 * branches are tested from top to bottom, so the first matching type wins.
 */
package com.peltemex.driver.exception

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.utils.ToastUtil
import java.io.IOException

object ExceptionHandler {
    fun <T : BaseDataModel<*>> handle(e: Exception?, errorModel: T, needShowErrorMessage: Boolean, block: (errModel: T) -> Unit) {
        // A null exception is replaced with a plain Exception, which matches no branch and so
        // reaches DefaultExceptionHandler.
        val ex: Exception = e ?: Exception()
        val handler =
                when (ex) {
                    is ServerException -> ServerExceptionHandler
                    is ClientException -> ClientExceptionHandler
                    is IOException -> IOExceptionHandler
                    is JsonSyntaxException -> JsonSyntaxExceptionHandler
                    else -> DefaultExceptionHandler
                }
        val model = handler.handle(ex, errorModel)

        // There is no toast when the resolved msg is null or empty, as with a pass-through server
        // model that has a blank msg.
        if (needShowErrorMessage && !TextUtils.isEmpty(model.msg)) {
            ToastUtil.showShort(model.msg)
        }
        block(model)
    }
}
