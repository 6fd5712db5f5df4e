/*
 * Holds one flight-status message as plain fields with getters and setters and no logic beyond
 * assignment.
 */
package com.peltemex.driver.models;

public class FlightStateModel {
    private String content;
    /**
     * Defaults to false when never set.
     */
    private boolean isread;
    private String olderid;
    /**
     * The only int field, 0 when never set, and this class gives no meaning to its values.
     */
    private int status;
    private String time;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * isIsread and getIsread both return the same isread field, so either accessor gives the same
     * value and a setIsread call is seen by both.
     */
    public boolean isIsread() {
        return isread;
    }

    public boolean getIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getOlderid() {
        return olderid;
    }

    public void setOlderid(String olderid) {
        this.olderid = olderid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
