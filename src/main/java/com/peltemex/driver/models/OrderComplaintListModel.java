/*
 * Holds a list of orders in three levels: the top model carries one DataBean, whose orders list
 * carries OrdersBean entries, and each of those may carry a passingList of PassingListBean stops
 * and a list of label strings. Every type only stores fields and returns them, with no validation,
 * copying or defaults, so a field that is never set stays null. Readers must null-check at each
 * level: getData, then getOrders, then getPassingList or getShowLabels.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.QUERYORDERAPPEAL.
 */
public class OrderComplaintListModel extends BaseModel {
    /**
     * Null until setData is called, because nothing in this class creates it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike the OrdersBean and PassingListBean types nested in it, so single
     * OrdersBean values can go through Java serialization but this wrapper cannot.
     */
    public static class DataBean {
        /**
         * The setter keeps the caller's list reference as it is, so later changes to that list
         * show through getOrders.
         */
        private List<OrderComplaintListModel.DataBean.OrdersBean> orders;

        public List<OrderComplaintListModel.DataBean.OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrderComplaintListModel.DataBean.OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * Serializable, but writing an instance only succeeds if the List objects stored in
         * passingList and showLabels are themselves serializable, as ArrayList is.
         */
        public static class OrdersBean implements Serializable {
            private String carLevelName;
            private String endPosition;
            private String flyno;
            private String orderId;
            private List<OrderComplaintListModel.DataBean.OrdersBean.PassingListBean> passingList;
            private String prodTypeName;
            private String serviceTime;
            /**
             * Plain strings with no fixed count, so the list may be null, empty or of any length.
             */
            private List<String> showLabels;
            private String startPosition;
            /**
             * Kept as text rather than a number, unlike the double prices in PackOrdersDetail, so
             * any arithmetic needs the caller to parse it first.
             */
            private String totalPrice;

            public String getCarLevelName() {
                return carLevelName;
            }

            public void setCarLevelName(String carLevelName) {
                this.carLevelName = carLevelName;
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

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public List<OrderComplaintListModel.DataBean.OrdersBean.PassingListBean> getPassingList() {
                return passingList;
            }

            public void setPassingList(List<OrderComplaintListModel.DataBean.OrdersBean.PassingListBean> passingList) {
                this.passingList = passingList;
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

            public List<String> getShowLabels() {
                return showLabels;
            }

            public void setShowLabels(List<String> showLabels) {
                this.showLabels = showLabels;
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

            /**
             * A separate type from the top-level PassingListBean even though both have the same
             * single field, so a list of one cannot be assigned where a list of the other is
             * expected.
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
    }
}
