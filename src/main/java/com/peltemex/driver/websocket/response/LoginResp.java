package com.peltemex.driver.websocket.response;

import com.google.gson.annotations.SerializedName;

/**
 * Result of the login action. heartbeat is the heartbeat interval in milliseconds; 0 or less keeps
 * the client's default.
 */
public class LoginResp {
    @SerializedName("heartbeat")
    private long heartbeat;

    public long getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(long heartbeat) {
        this.heartbeat = heartbeat;
    }
}
