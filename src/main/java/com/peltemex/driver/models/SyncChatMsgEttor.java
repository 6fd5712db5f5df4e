package com.peltemex.driver.models;

/**
 * 漏消息处理
 *
 */
public class SyncChatMsgEttor {

}
