/*
 * Pairs two strings, queryShareTrip and time, as a plain holder. Here queryShareTrip is text, not
 * a QueryShareTripModel object, and nothing parses either value.
 */
package com.peltemex.driver.models;

public class ReleaseTripInfoModel {
    private String queryShareTrip;
    private String time;

    public String getQueryShareTrip() {
        return queryShareTrip;
    }

    public void setQueryShareTrip(String queryShareTrip) {
        this.queryShareTrip = queryShareTrip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
