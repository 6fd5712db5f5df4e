/*
 * Holds a list of cities, each a DataBean with a name, a sortLetters string, two int flags and a
 * list of AirRailDeportListBean depots that each carry a code, id, name and coordinates. Data sits
 * three levels deep: the model's list, each city's depot list, then each depot's fields. All
 * accessors store and return values unchanged; nothing here sorts, filters or checks the lists.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QueryCityList. Also sent on EventBus.
 */
public class CityListModel extends BaseModel {
    private List<CityListModel.DataBean> data;

    public List<CityListModel.DataBean> getData() {
        return data;
    }

    public void setData(List<CityListModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when no depot list was set for a city, so loops over it need a null check.
         */
        private List<CityListModel.DataBean.AirRailDeportListBean> airRailDeportList;
        private String cityName;
        /**
         * curFlag and hotFlag are plain ints; this class gives no meaning to their values and both
         * read 0 when unset.
         */
        private int curFlag;
        private int hotFlag;
        /**
         * Kept as given; any ordering by it is done outside this class.
         */
        private String sortLetters;

        public List<CityListModel.DataBean.AirRailDeportListBean> getAirRailDeportList() {
            return airRailDeportList;
        }

        public void setAirRailDeportList(List<CityListModel.DataBean.AirRailDeportListBean> airRailDeportList) {
            this.airRailDeportList = airRailDeportList;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCurFlag() {
            return curFlag;
        }

        public void setCurFlag(int curFlag) {
            this.curFlag = curFlag;
        }

        public int getHotFlag() {
            return hotFlag;
        }

        public void setHotFlag(int hotFlag) {
            this.hotFlag = hotFlag;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public static class AirRailDeportListBean {
            private String depotCode;
            private String depotId;
            private String depotName;
            /**
             * Coordinates read 0.0 when unset, which is a real point, so 0.0 cannot mark a missing
             * position.
             */
            private double latitude;
            private double longitude;

            public String getDepotCode() {
                return depotCode;
            }

            public void setDepotCode(String depotCode) {
                this.depotCode = depotCode;
            }

            public String getDepotId() {
                return depotId;
            }

            public void setDepotId(String depotId) {
                this.depotId = depotId;
            }

            public String getDepotName() {
                return depotName;
            }

            public void setDepotName(String depotName) {
                this.depotName = depotName;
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
        }
    }
}
