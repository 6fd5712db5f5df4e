/*
 * Handles one batch of messages of type T, which may be null.
 */
package com.peltemex.driver.message.handle

interface IMessageHandler<T> {
    fun handleMessage(messages: T?)
}
