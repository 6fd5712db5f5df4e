/*
 * Holds one log entry with a long id, a code string, an extra string and an int send field, each
 * stored and returned as given.
 */
package com.peltemex.driver.models;

public class WebSocketLogModel {
    private String code;
    private String extra;
    private long id;
    /**
     * send is a bare int with no values defined here; it defaults to 0 until set.
     */
    private int send;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }
}
