package com.peltemex.driver.push.event;

/**
 * 即时推送
 *
 */
public class NoticeMsgHandler {
}
