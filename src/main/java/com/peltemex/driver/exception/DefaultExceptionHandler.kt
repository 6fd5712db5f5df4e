/*
 * This is the fallback for unmatched exceptions: it sets code -1 and a generic message on
 * errorModel and returns that same instance.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

object DefaultExceptionHandler : IHandler() {
    override fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T {
        errorModel.code = -1
        errorModel.msg = "其他异常"
        return errorModel
    }
}
