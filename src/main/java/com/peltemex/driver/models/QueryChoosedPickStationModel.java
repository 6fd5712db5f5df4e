/*
 * Holds a chosen pick-up station reply: one DataBean with coordinates, a url and an address detail
 * string, reached through plain getters and setters.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Reply of CarAPI.ChoosedPickStation.
 */
public class QueryChoosedPickStationModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, with only doubles and strings as fields, so Java serialization can write the
     * station out; coordinates read 0.0 when not set.
     */
    public static class DataBean implements Serializable {
        private double latitude;
        private double longitude;
        private String url;
        private String addDetail;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAddDetail() {
            return addDetail;
        }

        public void setAddDetail(String addDetail) {
            this.addDetail = addDetail;
        }
    }
}
