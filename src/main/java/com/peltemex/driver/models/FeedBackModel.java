/*
 * Adds to BaseModel one data field holding a FeedbackFecthModel, and getData returns null until
 * setData stores one.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.FEEDBACK_FECTH.
 */
public class FeedBackModel extends BaseModel {
    private FeedbackFecthModel data;

    public FeedbackFecthModel getData() {
        return data;
    }

    public void setData(FeedbackFecthModel data) {
        this.data = data;
    }
}
