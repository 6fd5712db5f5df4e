package com.peltemex.driver.message.handle

/**
 * 回传消息接收ack
 */
interface AckMessageCallback {
    //ack 消息已经接收到
    fun onAckMessageReceive(msgIds:List<Long>)
    //ack 消息已读
    fun onAckMessageRead(msgIds:List<Long>)
}
