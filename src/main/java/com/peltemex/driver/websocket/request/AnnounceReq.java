package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;
import com.peltemex.driver.utils.SPKey;
import com.peltemex.driver.utils.SPUtil;

/**
 * Body of syncAnnounceMsg: the announcement version stored on this device ("" when none), so the
 * server can tell whether its announcements are new.
 */
public class AnnounceReq {
    @SerializedName("msg_version")
    private String msgVersion;

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    /**
     * 快捷创建公告同步请求
     */
    public static AnnounceReq simpleBuild() {
        AnnounceReq announceReq = new AnnounceReq();
        announceReq.setMsgVersion(String.valueOf(SPUtil.get(SPKey.getAnnounceMsgVersion(), "")));
        return announceReq;
    }
}
