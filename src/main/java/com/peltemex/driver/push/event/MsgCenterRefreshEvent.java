package com.peltemex.driver.push.event;

/**
 * 消息中心模块
 *
 */
public class MsgCenterRefreshEvent {
}
