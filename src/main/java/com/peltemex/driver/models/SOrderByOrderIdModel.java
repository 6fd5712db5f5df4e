/*
 * Holds a list of order summaries, each with an order id, start and end positions, service date
 * and time as separate strings, a customer count, a driver price and a list of OrderAwardBean.
 * Every class only stores and returns fields, and lists pass by reference, so a list obtained from
 * a getter is the same one the model holds.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.BY_ORDERID_RECOMMEND.
 */
public class SOrderByOrderIdModel extends BaseModel {
    /**
     * Null until setData runs; an empty list and null are separate states to handle.
     */
    private List<SOrderByOrderIdModel.DataBean> data;

    public List<SOrderByOrderIdModel.DataBean> getData() {
        return data;
    }

    public void setData(List<SOrderByOrderIdModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 when the reply omits it.
         */
        private int customerNum;
        /**
         * A double, so fractional amounts such as 12.5 are kept as stored.
         */
        private double driverPrice;
        private String endPosition;
        private String flyno;
        /**
         * Uses the top-level OrderAwardBean declared below, not the award types of the other order
         * models, so lists cannot be assigned across models without copying each element.
         */
        private List<SOrderByOrderIdModel.OrderAwardBean> orderAwardList;
        private String orderId;
        private String prodTypeName;
        /**
         * Date and time come as two separate strings, spelled servicedate and servicetime; nothing
         * here joins, parses or checks them.
         */
        private String servicedate;
        private String servicetime;
        private String startPosition;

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

        public String getFlyno() {
            return flyno;
        }

        public void setFlyno(String flyno) {
            this.flyno = flyno;
        }

        public List<SOrderByOrderIdModel.OrderAwardBean> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<SOrderByOrderIdModel.OrderAwardBean> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getServicedate() {
            return servicedate;
        }

        public void setServicedate(String servicedate) {
            this.servicedate = servicedate;
        }

        public String getServicetime() {
            return servicetime;
        }

        public void setServicetime(String servicetime) {
            this.servicetime = servicetime;
        }

        public String getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(String startPosition) {
            this.startPosition = startPosition;
        }
    }

    /**
     * Two string fields. awardAmt needs parsing before any arithmetic, and Double.parseDouble
     * throws NumberFormatException on non-numeric text.
     */
    public static class OrderAwardBean {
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
