package com.peltemex.driver.websocket.notify;

import com.google.gson.annotations.SerializedName;

/**
 * Notification that the announcements changed; carries the server's current announcement version.
 */
public class AnnounceMsgNotify {
    @SerializedName("msg_version")
    private String msgVersion;

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }
}
