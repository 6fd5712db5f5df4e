/*
 * Empty notification type whose arrival alone tells NotifyChatMsgListener to re-sync chat
 * messages.
 */
package com.peltemex.driver.websocket.notify;

public class NotifyChatMsg {
}
