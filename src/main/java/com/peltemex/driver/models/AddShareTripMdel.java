package com.peltemex.driver.models;

/**
 * Reply of CarAPI.AddShareTrip. Also sent on EventBus.
 */
public class AddShareTripMdel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
