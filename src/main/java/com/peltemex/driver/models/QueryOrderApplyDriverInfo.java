/*
 * Holds a reply whose only payload is a driver id string inside DataBean; getData().getDriverId()
 * needs data set first, or it throws NullPointerException.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QueryDriverInfo.
 */
public class QueryOrderApplyDriverInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String driverId;

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }
    }
}
