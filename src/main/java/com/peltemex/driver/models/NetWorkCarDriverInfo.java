/*
 * Wraps one text value, settable only through the constructor; no getter exists.
 */
package com.peltemex.driver.models;

/**
 * 网约车前置条件的文字说明
 */
public class NetWorkCarDriverInfo {
    private String Info;

    public NetWorkCarDriverInfo(String info) {
        Info = info;
    }
}
