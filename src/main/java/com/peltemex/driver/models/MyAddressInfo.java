/*
 * Holds an address string with an associated time string and a long span value, inheriting
 * whatever BaseModel provides. Values come in through the three-argument constructor or through
 * setters after the no-argument one.
 */
package com.peltemex.driver.models;

public class MyAddressInfo extends BaseModel {
    private String cmnLocaTime;
    private String cmnAddr;
    private long cmnLocaSpan;


    public MyAddressInfo(String cmnLocaTime, String cmnAddr, long cmnLocaSpan) {
        this.cmnLocaTime = cmnLocaTime;
        this.cmnAddr = cmnAddr;
        this.cmnLocaSpan = cmnLocaSpan;
    }

    /**
     * Leaves both strings null and the span 0 until setters fill them.
     */
    public MyAddressInfo() {
    }

    public String getCmnLocaTime() {
        return cmnLocaTime;
    }

    public void setCmnLocaTime(String cmnLocaTime) {
        this.cmnLocaTime = cmnLocaTime;
    }

    public String getCmnAddr() {
        return cmnAddr;
    }

    public void setCmnAddr(String cmnAddr) {
        this.cmnAddr = cmnAddr;
    }

    public long getCmnLocaSpan() {
        return cmnLocaSpan;
    }

    public void setCmnLocaSpan(long cmnLocaSpan) {
        this.cmnLocaSpan = cmnLocaSpan;
    }


}
