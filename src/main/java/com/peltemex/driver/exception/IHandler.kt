/*
 * Defines the contract for every handler: map an exception onto a model of the caller's type T.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

abstract class IHandler {
    abstract fun <T : BaseDataModel<*>> handle(e: Exception, errorModel: T): T
}
