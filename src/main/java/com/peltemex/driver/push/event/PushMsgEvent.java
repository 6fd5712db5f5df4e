package com.peltemex.driver.push.event;

import com.alibaba.fastjson.JSONObject;

/**
 * One push message, whatever channel brought it (a push SDK, or a websocket local push): its
 * type (push_type), its id (push_id, used to drop repeats), its data as JSON text (push_data),
 * the title and description shown, and the channel (pushtype: "baidu", "localpush", ...).
 */
public class PushMsgEvent extends PushBaseEvent {
    private static final long serialVersionUID = 1L;

    private String type;
    private String pushId;
    private String title;
    private String dataJson;
    private String description;
    private String pushtype;

    public PushMsgEvent(String type, String pushId, String title, String dataJson,
                        String description, String pushtype) {
        this.type = type;
        this.pushId = pushId;
        this.title = title;
        this.dataJson = dataJson;
        this.description = description;
        this.pushtype = pushtype;
    }

    /**
     * msg is the push SDK's message object, with the same keys as a local push: push_type,
     * push_id and push_data.
     */
    public PushMsgEvent(JSONObject msg, String title, String description, String pushtype) {
        this(msg.getString("push_type"), msg.getString("push_id"), title,
                msg.getString("push_data"), description, pushtype);
    }

    public String getType() {
        return type;
    }

    public String getPushId() {
        return pushId;
    }

    public String getTitle() {
        return title;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getDescription() {
        return description;
    }

    public String getPushtype() {
        return pushtype;
    }

    @Override
    public String toString() {
        return "PushMsgEvent{type=" + type + ", pushId=" + pushId + ", title=" + title
                + ", dataJson=" + dataJson + ", description=" + description + ", pushtype=" + pushtype + "}";
    }
}
