package com.peltemex.driver.models;

/**
 * Reply of CarAPI.GRAB_GROUP_ORDER, CarAPI.GRAB_GROUP_RESULT.
 */
public class GrabGroupOrderModel extends BaseModel {
    /**
     * Extends BaseModel with one data field of type GrabOrderResultModel, null until setData
     * stores one.
     */
    private GrabOrderResultModel data;

    public GrabOrderResultModel getData() {
        return data;
    }

    public void setData(GrabOrderResultModel data) {
        this.data = data;
    }
}
