package com.peltemex.driver.models;

/**
 * The "data" part of the reply of CarAPI.SEND_SMS_CODE_URL.
 */
public class SmsCodeModel {
    private String txt;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
