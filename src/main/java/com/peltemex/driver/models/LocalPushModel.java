/*
 * Holds one local push message as four Strings for data, description, title and type, each set and
 * read through plain accessors without validation.
 */
package com.peltemex.driver.models;

public class LocalPushModel {
    private String pushData;
    private String pushDesc;
    private String pushTitle;
    /**
     * A String, so compare it with equals, since == on Strings compares references.
     */
    private String pushType;

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getPushDesc() {
        return pushDesc;
    }

    public void setPushDesc(String pushDesc) {
        this.pushDesc = pushDesc;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
