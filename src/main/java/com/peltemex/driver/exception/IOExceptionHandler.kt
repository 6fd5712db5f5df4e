/*
 * Turns I/O failures into code -1 with a network message by changing and returning errorModel
 * itself.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

object IOExceptionHandler : IHandler() {
    override fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T {
        errorModel.code = -1
        errorModel.msg = "网络不好,稍后再试"
        return errorModel
    }
}
