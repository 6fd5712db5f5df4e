/*
 * Marks a failure reported by the server and carries the server's model for
 * ServerExceptionHandler.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

class ServerException(model: BaseDataModel<*>) : BaseHttpException(model)
