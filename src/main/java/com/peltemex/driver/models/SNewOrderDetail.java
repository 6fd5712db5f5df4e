/*
 * Models a new-order reply as one DataBean with the order's customer, route coordinates, prices,
 * subsidy details, message and a nested list of OrderAwardBean. All classes are plain holders:
 * setters keep the given reference and getters return it, so the award list is shared rather than
 * copied. Neither DataBean nor its OrderAwardBean declares Serializable, unlike the similar types
 * in SChildOrderDetail, so as declared these objects cannot go through a Java object stream.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_CARPOOL_NEW_ORDER.
 */
public class SNewOrderDetail extends BaseModel {
    /**
     * Null until setData runs, so check getData before reading any field.
     */
    private SNewOrderDetail.DataBean data;

    public SNewOrderDetail.DataBean getData() {
        return data;
    }

    public void setData(SNewOrderDetail.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String customName;
        /**
         * customerNum, grabType, shareCar, subsidyPrice and totalPrice are ints that read 0 when
         * the reply omits them, so absence and a real 0 look the same.
         */
        private int customerNum;
        /**
         * A double, unlike the ints totalPrice and subsidyPrice; adding a driverPrice of 12.5 to a
         * totalPrice of 30 promotes the int and gives 42.5.
         */
        private double driverPrice;
        /**
         * Coordinates fall back to 0.0 when unset, and 0.0 is itself a valid value, so a missing
         * point cannot be detected from these fields.
         */
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        /**
         * Kept as received text, like serviceTime and message; nothing here parses or checks it.
         */
        private String flyno;
        private int grabType;
        private String message;
        /**
         * Null if the reply carried no awards, so check it before iterating.
         */
        private List<SNewOrderDetail.DataBean.OrderAwardBean> orderAwardList;
        private String prodTypeName;
        private String serviceTime;
        private int shareCar;
        private double startLatitude;
        private double startLongitude;
        private String startPosition;
        /**
         * subsidyDesc is free text and subsidyPrice an int; nothing here keeps the two consistent.
         */
        private String subsidyDesc;
        private int subsidyPrice;
        private int totalPrice;

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public int getCustomerNum() {
            return customerNum;
        }

        public void setCustomerNum(int customerNum) {
            this.customerNum = customerNum;
        }

        public double getDriverPrice() {
            return driverPrice;
        }

        public void setDriverPrice(double driverPrice) {
            this.driverPrice = driverPrice;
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

        public String getFlyno() {
            return flyno;
        }

        public void setFlyno(String flyno) {
            this.flyno = flyno;
        }

        public int getGrabType() {
            return grabType;
        }

        public void setGrabType(int grabType) {
            this.grabType = grabType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<SNewOrderDetail.DataBean.OrderAwardBean> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<SNewOrderDetail.DataBean.OrderAwardBean> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public int getShareCar() {
            return shareCar;
        }

        public void setShareCar(int shareCar) {
            this.shareCar = shareCar;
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

        public String getSubsidyDesc() {
            return subsidyDesc;
        }

        public void setSubsidyDesc(String subsidyDesc) {
            this.subsidyDesc = subsidyDesc;
        }

        public int getSubsidyPrice() {
            return subsidyPrice;
        }

        public void setSubsidyPrice(int subsidyPrice) {
            this.subsidyPrice = subsidyPrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Nested inside DataBean, so it is a different type from SChildOrderDetail.OrderAwardBean
         * and SOrderDetail.DataBean.OrderAwardBean even though the two string fields match.
         * Converting between them means copying the fields.
         */
        public static class OrderAwardBean {
            /**
             * awardAmt is text, so summing awards needs a parse such as Double.parseDouble, which
             * throws on non-numeric input.
             */
            private String awardAmt;
            private String awardDesc;

            public String getAwardAmt() {
                return awardAmt;
            }

            public void setAwardAmt(String awardAmt) {
                this.awardAmt = awardAmt;
            }

            public String getAwardDesc() {
                return awardDesc;
            }

            public void setAwardDesc(String awardDesc) {
                this.awardDesc = awardDesc;
            }
        }
    }
}
