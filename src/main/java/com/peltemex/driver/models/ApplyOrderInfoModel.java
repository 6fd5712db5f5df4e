/*
 * Reply bean for an order-application query. Its data holds one DataBean: the trip's start and end
 * positions, service time, total and reward prices, and two driver names, applyDriverName and
 * driverName, kept as separate fields. Every value, prices included, is a String, so nothing here
 * parses or checks numbers. Callers that need arithmetic must convert the values themselves.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QueryDriverApplyOrderInfo.
 */
public class ApplyOrderInfoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All seven fields are Strings and stay null if the reply leaves them out.
     */
    public static class DataBean {
        /**
         * applyDriverName and driverName are separate fields. One being set says nothing about the
         * other.
         */
        private String applyDriverName;
        private String driverName;
        private String endPosition;
        private String rewardPrice;
        private String serviceTime;
        private String startPosition;
        /**
         * The prices stay as text, so any format the reply uses reaches the screen unchanged.
         */
        private String totalPrice;

        public String getApplyDriverName() {
            return applyDriverName;
        }

        public void setApplyDriverName(String applyDriverName) {
            this.applyDriverName = applyDriverName;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        public String getRewardPrice() {
            return rewardPrice;
        }

        public void setRewardPrice(String rewardPrice) {
            this.rewardPrice = rewardPrice;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(String startPosition) {
            this.startPosition = startPosition;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
