package com.peltemex.driver.models

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * 消息中心服务请求
 *
 */
data class MessageWorkRequest(
    var url: String = "",
    var params: Map<String, Any> = LinkedHashMap()
) : Serializable
