package com.peltemex.driver.models

import java.io.Serializable

/**
 * 消息中心服务
 *
 */
data class MessageWorkModel<T>(
    var code: Int = 0,
    var msg: String = "",
    var traceId: String = "",
    val success: Boolean = false,
    val data: T? = null,
) : Serializable
