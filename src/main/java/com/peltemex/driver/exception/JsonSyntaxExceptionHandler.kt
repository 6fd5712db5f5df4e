/*
 * Turns Gson parse failures into code -1 with a data-error message, and toasts that message itself
 * whatever needShowErrorMessage the caller passed.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.utils.ToastUtil

object JsonSyntaxExceptionHandler : IHandler() {
    override fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T {
        ToastUtil.showLong("数据异常")
        errorModel.code = -1
        errorModel.msg = "数据异常"
        return errorModel
    }
}
