/*
 * Holds one accept time, kept as a string rather than a parsed date.
 */
package com.peltemex.driver.models;

public class Trace {
    private String acceptTime;

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
