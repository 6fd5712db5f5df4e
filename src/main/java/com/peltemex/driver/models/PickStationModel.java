/*
 * Wraps a Data object whose temps list holds Temp entries, each describing one station by code,
 * description, address detail, links, coordinates and two int fields. None of the nested types
 * implements Serializable, so they cannot go through Java serialization as they stand. Every
 * getter returns its field as stored, so data, temps and each String may be null.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_PICK_STATION.
 */
public class PickStationModel extends BaseModel {
    /**
     * Typed as the nested Data class rather than a DataBean as in the sibling replies, and null
     * until setData is called.
     */
    private PickStationModel.Data data;

    public PickStationModel.Data getData() {
        return data;
    }

    public void setData(PickStationModel.Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The caller's list reference is kept as it is, so changes made to it later show through
         * getTemps.
         */
        private List<PickStationModel.Data.Temp> temps;

        public List<PickStationModel.Data.Temp> getTemps() {
            return temps;
        }

        public void setTemps(List<PickStationModel.Data.Temp> temps) {
            this.temps = temps;
        }

        /**
         * Carries a service direction, a station description and a url, each as text with no
         * checks.
         */
        public static class HlServiceInfoModel {
            private String serviceDirection;
            private String stationDesc;
            private String url;

            public String getServiceDirection() {
                return serviceDirection;
            }

            public void setServiceDirection(String serviceDirection) {
                this.serviceDirection = serviceDirection;
            }

            public String getStationDesc() {
                return stationDesc;
            }

            public void setStationDesc(String stationDesc) {
                this.stationDesc = stationDesc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One station entry; stationDesc and url appear here as well as in HlServiceInfoModel, but
         * the two types are not linked.
         */
        public static class Temp {
            private String addDetail;
            /**
             * An int rather than a boolean; it reads 0 when unset, and this class gives its values
             * no meaning.
             */
            private int choose;
            /**
             * Coordinates read 0.0 when unset, which is itself a valid point, so a zero cannot
             * stand for missing.
             */
            private double latitude;
            private double longitude;
            /**
             * Both shortUrl and url are kept, and nothing here derives one from the other.
             */
            private String shortUrl;
            private String stationCode;
            private String stationDesc;
            /**
             * An int code with no constants defined in this class; it reads 0 when unset.
             */
            private int type;
            private String url;

            public String getAddDetail() {
                return addDetail;
            }

            public void setAddDetail(String addDetail) {
                this.addDetail = addDetail;
            }

            public int getChoose() {
                return choose;
            }

            public void setChoose(int choose) {
                this.choose = choose;
            }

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

            public String getShortUrl() {
                return shortUrl;
            }

            public void setShortUrl(String shortUrl) {
                this.shortUrl = shortUrl;
            }

            public String getStationCode() {
                return stationCode;
            }

            public void setStationCode(String stationCode) {
                this.stationCode = stationCode;
            }

            public String getStationDesc() {
                return stationDesc;
            }

            public void setStationDesc(String stationDesc) {
                this.stationDesc = stationDesc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
