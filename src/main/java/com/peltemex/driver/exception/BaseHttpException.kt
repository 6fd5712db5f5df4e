package com.peltemex.driver.exception

import com.peltemex.driver.models.BaseDataModel

/**
 * http异常的基类
 */
open class BaseHttpException(val model: BaseDataModel<*>) : Exception()
