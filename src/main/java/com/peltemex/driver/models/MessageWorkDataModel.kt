package com.peltemex.driver.models

import com.peltemex.driver.websocket.response.SystemMsgResp

import java.io.Serializable

//消息中心封装的变成model,做一层封装
data class MessageWorkDataModel(
    var systemMsg: MessageWorkListModel<SystemMsgResp.Data>? = null,
    var syncPushMsg: MessageWorkListModel<String>? = null,
    var poolOrderMsg: PoolOrderIdsModel? = null
) : Serializable
