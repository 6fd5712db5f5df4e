/*
 * Holds one message entry as four plain fields with getters and setters, and unlike the reply
 * models it extends no base class.
 */
package com.peltemex.driver.models;

public class CenterMessageModel {
    private boolean havemessage;
    private String messagecontent;
    private String messagetitle;
    private String time;

    /**
     * havemessage reads false until set, and time is kept as an unparsed String.
     */
    public boolean getHavemessage() {
        return havemessage;
    }

    public void setHavemessage(boolean havemessage) {
        this.havemessage = havemessage;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getMessagetitle() {
        return messagetitle;
    }

    public void setMessagetitle(String messagetitle) {
        this.messagetitle = messagetitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
