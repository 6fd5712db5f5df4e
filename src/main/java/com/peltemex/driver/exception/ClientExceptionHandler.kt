/*
 * Returns the model carried by a ClientException in place of errorModel, and any other exception
 * type fails the cast.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

object ClientExceptionHandler : IHandler() {
    override fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T {
        val model = (e as ClientException).model
        return model as T
    }
}
