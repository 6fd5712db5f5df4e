package com.peltemex.driver.models;

/**
 * A push message handed on through EventBus: its custom content and the channel it came by
 * ("baidu", "tencent", "localpush").
 */
public class SPushModel {
    private String content;
    private String platform;

    public SPushModel(String content, String platform) {
        this.content = content;
        this.platform = platform;
    }

    public String getContent() {
        return content;
    }

    public String getPlatform() {
        return platform;
    }
}
