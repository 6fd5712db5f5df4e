/*
 * Holds a list of trip entries as plain fields with no logic. Each DataBean has start and end
 * points, a begin time, city and depot codes, a seat count and flags. getData returns the same
 * list instance that setData stored, so a change made through either reference is seen by every
 * holder of the model. DataBean declares Serializable and every field in it is a primitive or a
 * String, so each entry can be written to a Java object stream on its own.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.PeltemexCarpoolPreOrderDailyLine, CarAPI.QueryShareTrip. Also sent on EventBus.
 */
public class QueryShareTripModel extends BaseModel {
    /**
     * Null until setData runs; an empty list and a missing list are different states, and callers
     * must handle each of them.
     */
    private List<QueryShareTripModel.DataBean> data;

    public List<QueryShareTripModel.DataBean> getData() {
        return data;
    }

    public void setData(List<QueryShareTripModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept as the received text; nothing here parses it or checks its format.
         */
        private String beginTime;
        private String cityCode;
        private String depotCode;
        private String depotId;
        /**
         * Unset coordinates stay 0.0, which is itself a valid latitude or longitude, so on this
         * object an absent value cannot be told apart from a real zero.
         */
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        /**
         * Int fields such as id, outLine and seatNum read 0 when never set, and the boolean
         * addFootView reads false, so a missing value looks the same as an explicit one.
         */
        private int id;
        private boolean addFootView;
        private int outLine;
        private int seatNum;
        private double startLatitude;
        private double startLongitude;
        private String startPosition;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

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

        public double getEndLatitude() {
            return endLatitude;
        }

        public void setEndLatitude(double endLatitude) {
            this.endLatitude = endLatitude;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(double endLongitude) {
            this.endLongitude = endLongitude;
        }

        public String getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isAddFootView() {
            return addFootView;
        }

        public void setAddFootView(boolean addFootView) {
            this.addFootView = addFootView;
        }

        public int getOutLine() {
            return outLine;
        }

        public void setOutLine(int outLine) {
            this.outLine = outLine;
        }

        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public double getStartLatitude() {
            return startLatitude;
        }

        public void setStartLatitude(double startLatitude) {
            this.startLatitude = startLatitude;
        }

        public double getStartLongitude() {
            return startLongitude;
        }

        public void setStartLongitude(double startLongitude) {
            this.startLongitude = startLongitude;
        }

        public String getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(String startPosition) {
            this.startPosition = startPosition;
        }
    }
}
