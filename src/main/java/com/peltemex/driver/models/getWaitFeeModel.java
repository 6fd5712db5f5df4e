/*
 * Carries a reply whose data is a single string, returned as is, on top of BaseModel's fields.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.WAIT_CREATE_ORDER.
 */
public class getWaitFeeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
