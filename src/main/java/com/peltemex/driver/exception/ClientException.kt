/*
 * Marks a client-side HTTP failure and carries the response model for ClientExceptionHandler.
 */
package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

class ClientException(model: BaseDataModel<*>):BaseHttpException(model)
