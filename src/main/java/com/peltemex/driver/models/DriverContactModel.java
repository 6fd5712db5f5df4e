/*
 * Holds three int result codes, for phone, SMS and chat contact, tied to one order id; the
 * one-argument constructor fills only orderId.
 */
package com.peltemex.driver.models;

public class DriverContactModel {
    private int phoneCode;
    private int smsCode;
    private int chatMessgaeCode;
    private String orderId;

    public int getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(int phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(int smsCode) {
        this.smsCode = smsCode;
    }

    public int getChatMessgaeCode() {
        return chatMessgaeCode;
    }

    public void setChatMessgaeCode(int chatMessgaeCode) {
        this.chatMessgaeCode = chatMessgaeCode;
    }

    /**
     * The three codes stay 0 until their setters run.
     */
    public DriverContactModel(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Needed because declaring the one-argument constructor removes Java's implicit no-arg one;
     * without it, new DriverContactModel() would not compile.
     */
    public DriverContactModel(){

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
