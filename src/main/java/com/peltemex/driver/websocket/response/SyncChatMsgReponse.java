package com.peltemex.driver.websocket.response;

/**
 * Result of sendChatMsg, posted on EventBus to say the message was sent. No field is read.
 */
public class SyncChatMsgReponse {
}
