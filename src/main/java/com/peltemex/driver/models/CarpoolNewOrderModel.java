/*
 * Holds the details of one new carpool order as plain mutable data: the outer model carries a
 * single DataBean, which in turn holds lists of OrderAwardBean and PassingListBean entries. Every
 * member is a field with a getter and setter that store and return the value as is, with no
 * checks, copying or derived values. DataBean and both entry types implement Serializable, so a
 * filled DataBean can go through Java serialization as long as the list objects put into it are
 * serializable too.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.CarpoolNewOrderDetail. Also sent on EventBus.
 */
public class CarpoolNewOrderModel extends BaseModel implements NewOrderModel {
    /**
     * Stays null until setData is called, so readers of getData must handle a missing payload.
     */
    private CarpoolNewOrderModel.DataBean data;

    public CarpoolNewOrderModel.DataBean getData() {
        return data;
    }

    public void setData(CarpoolNewOrderModel.DataBean data) {
        this.data = data;
    }

    /**
     * Unset fields keep Java defaults: 0 for the int fields, 0.0 for driverPrice, false for
     * showSettlePrice and null for strings and lists, so an absent value and a real zero look the
     * same.
     */
    public static class DataBean implements Serializable {
        private int customerNum;
        /**
         * Prices use three different types: driverPrice is a double, subsidyPrice an int and
         * totalPrice a String, so comparing or adding them needs explicit conversion, and double
         * sums are inexact, as 0.1 plus 0.2 gives 0.30000000000000004 rather than 0.3.
         */
        private double driverPrice;
        private String endPosition;
        /**
         * A list of strings whose entries this class neither parses nor checks; null when not set.
         */
        private List<String> flyOrTrainInfo;
        private String flyno;
        private String grabType;
        private String hotDot;
        private boolean showSettlePrice;
        private String matchedId;
        private List<CarpoolNewOrderModel.OrderAwardBean> orderAwardList;
        /**
         * orderId holds one String and orderIds a second, separate String; setting one never
         * updates the other, so code that relies on both must set both.
         */
        private String orderId;
        private String orderIds;
        private int packOrder;
        /**
         * Uses the nested DataBean.PassingListBean type, while orderAwardList uses the
         * OrderAwardBean type nested directly in the outer model.
         */
        private List<PassingListBean> passingList;
        private int prodType;
        private String prodTypeName;
        private String serviceTime;
        private int shareCar;
        private String startPosition;
        private String subsidyDesc;
        private int subsidyPrice;
        private String totalPrice;
        private int waitTime;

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

        public String getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        public List<String> getFlyOrTrainInfo() {
            return flyOrTrainInfo;
        }

        public void setFlyOrTrainInfo(List<String> flyOrTrainInfo) {
            this.flyOrTrainInfo = flyOrTrainInfo;
        }

        public String getFlyno() {
            return flyno;
        }

        public void setFlyno(String flyno) {
            this.flyno = flyno;
        }

        public String getGrabType() {
            return grabType;
        }

        public void setGrabType(String grabType) {
            this.grabType = grabType;
        }

        public String getHotDot() {
            return hotDot;
        }

        public void setHotDot(String hotDot) {
            this.hotDot = hotDot;
        }

        public boolean isShowSettlePrice() {
            return showSettlePrice;
        }

        public void setShowSettlePrice(boolean showSettlePrice) {
            this.showSettlePrice = showSettlePrice;
        }

        public String getMatchedId() {
            return matchedId;
        }

        public void setMatchedId(String matchedId) {
            this.matchedId = matchedId;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean.
         */
        public List<CarpoolNewOrderModel.OrderAwardBean> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<CarpoolNewOrderModel.OrderAwardBean> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderIds() {
            return orderIds;
        }

        public void setOrderIds(String orderIds) {
            this.orderIds = orderIds;
        }

        public int getPackOrder() {
            return packOrder;
        }

        public void setPackOrder(int packOrder) {
            this.packOrder = packOrder;
        }

        public List<PassingListBean> getPassingList() {
            return passingList;
        }

        public void setPassingList(List<PassingListBean> passingList) {
            this.passingList = passingList;
        }

        public int getProdType() {
            return prodType;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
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

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }

        /**
         * Holds one way point by name only; no coordinates are kept here, unlike
         * CarpoolingAddDetail.
         */
        public static class PassingListBean implements Serializable {
            private String passingPosition;

            public String getPassingPosition() {
                return passingPosition;
            }

            public void setPassingPosition(String passingPosition) {
                this.passingPosition = passingPosition;
            }
        }
    }

    /**
     * Award amounts are Strings, so any sum over orderAwardList needs parsing by the caller, and a
     * text that is not a number fails at that point, not when it is set here.
     */
    public static class OrderAwardBean implements Serializable {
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
