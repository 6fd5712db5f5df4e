/*
 * Holds an order detail reply. The data field carries one DataBean with the route's start and end
 * coordinates and place names, optional passing points, two rider lists (users, and originUsers,
 * which adds a per-rider status), award entries, and the current status with its button text. The
 * only method that changes more than one field is updateStatus: it copies status and statusBtnTxt
 * from an SOrderStatusModel.DataBean, so the displayed state follows a status change. Every list
 * setter stores the caller's list and every getter returns that same list, so changes made through
 * one holder are seen by all.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.SSERVICE_ORDER_DETAIL.
 */
public class SOrderDetailDetail extends BaseModel {
    /**
     * Null until setData is called, so callers of getData must check for null before reading any
     * order field.
     */
    private SOrderDetailDetail.DataBean data;

    public SOrderDetailDetail.DataBean getData() {
        return data;
    }

    public void setData(SOrderDetailDetail.DataBean data) {
        this.data = data;
    }

    /**
     * DataBean and all four nested element classes implement Serializable, so the whole object
     * graph can be written with Java serialization. This works only if the List objects held in
     * the fields are themselves of a serializable type.
     */
    public static class DataBean implements Serializable {
        private int customerNum;
        /**
         * Coordinates are primitive doubles, so an unset value reads as 0.0. A missing coordinate
         * therefore cannot be told apart from a real zero.
         */
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        private String flyno;
        /**
         * Null when never set; the code gives no empty-list default, so callers iterating it must
         * check for null first.
         */
        private List<SOrderDetailDetail.DataBean.OrderAwardBean> orderAwardList;
        private String orderCarpoolId;
        private String orderId;
        /**
         * Each OriginUser carries an orderStatus per rider, while the User entries in users below
         * have no status field.
         */
        private List<SOrderDetailDetail.DataBean.OriginUser> originUsers;
        /**
         * Intermediate stops between start and end, in list order; null when never set.
         */
        private List<SOrderDetailDetail.DataBean.Passing> passingList;
        private int prodType;
        private String prodTypeName;
        private String serviceTime;
        private double startLatitude;
        private double startLongitude;
        private String startPosition;
        /**
         * Defaults to 0 until set. Besides setStatus, updateStatus also replaces it, together with
         * statusBtnTxt.
         */
        private int status;
        private String statusBtnTxt;
        private List<SOrderDetailDetail.DataBean.User> users;

        /**
         * Takes the status and button text of a status change the server confirmed.
         */
        public void updateStatus(SOrderStatusModel.DataBean statusData) {
            // A null statusData throws NullPointerException on this line, before either field is
            // assigned. As a result, this method never leaves status and button text out of step.
            this.status = statusData.getStatus();
            this.statusBtnTxt = statusData.getStatusBtnTxt();
        }

        public int getCustomerNum() {
            return customerNum;
        }

        public void setCustomerNum(int customerNum) {
            this.customerNum = customerNum;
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

        public List<SOrderDetailDetail.DataBean.OrderAwardBean> getOrderAwardList() {
            return orderAwardList;
        }

        /**
         * Keeps the given list itself rather than a copy, so later changes to that list show
         * through getOrderAwardList.
         */
        public void setOrderAwardList(List<SOrderDetailDetail.DataBean.OrderAwardBean> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public String getOrderCarpoolId() {
            return orderCarpoolId;
        }

        public void setOrderCarpoolId(String orderCarpoolId) {
            this.orderCarpoolId = orderCarpoolId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public List<SOrderDetailDetail.DataBean.OriginUser> getOriginUsers() {
            return originUsers;
        }

        public void setOriginUsers(List<SOrderDetailDetail.DataBean.OriginUser> originUsers) {
            this.originUsers = originUsers;
        }

        public List<SOrderDetailDetail.DataBean.Passing> getPassingList() {
            return passingList;
        }

        public void setPassingList(List<SOrderDetailDetail.DataBean.Passing> passingList) {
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusBtnTxt() {
            return statusBtnTxt;
        }

        public void setStatusBtnTxt(String statusBtnTxt) {
            this.statusBtnTxt = statusBtnTxt;
        }

        public List<SOrderDetailDetail.DataBean.User> getUsers() {
            return users;
        }

        public void setUsers(List<SOrderDetailDetail.DataBean.User> users) {
            this.users = users;
        }

        /**
         * The amount is kept as a String, so no parsing or rounding happens here; any arithmetic
         * needs the caller to parse it and handle null or non-numeric text.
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

        /**
         * Has the same fields as User plus an int orderStatus, which defaults to 0 when the reply
         * leaves it out.
         */
        public static class OriginUser implements Serializable {
            private String customName;
            private String endPosition;
            private String orderId;
            private int orderStatus;
            private String startPosition;

            public String getCustomName() {
                return customName;
            }

            public void setCustomName(String customName) {
                this.customName = customName;
            }

            public String getEndPosition() {
                return endPosition;
            }

            public void setEndPosition(String endPosition) {
                this.endPosition = endPosition;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getStartPosition() {
                return startPosition;
            }

            public void setStartPosition(String startPosition) {
                this.startPosition = startPosition;
            }
        }

        /**
         * A waypoint given by place name and coordinates.
         */
        public static class Passing implements Serializable {
            private double passingLatitude;
            private double passingLongitude;
            private String passingPosition;

            /**
             * Needed because declaring the three-argument constructor removes Java's implicit
             * no-argument one. Without it, code that creates an empty Passing and then fills it
             * through setters could not instantiate the class.
             */
            public Passing() {
            }

            /**
             * The argument order is name, latitude, longitude, which differs from the field order
             * above. For example, new Passing("A", 31.2, 121.5) sets passingLatitude 31.2 and
             * passingLongitude 121.5; swapping the two numbers compiles silently.
             */
            public Passing(String passingPosition, double passingLatitude, double passingLongitude) {
                this.passingPosition = passingPosition;
                this.passingLatitude = passingLatitude;
                this.passingLongitude = passingLongitude;
            }

            public double getPassingLatitude() {
                return passingLatitude;
            }

            public void setPassingLatitude(double passingLatitude) {
                this.passingLatitude = passingLatitude;
            }

            public double getPassingLongitude() {
                return passingLongitude;
            }

            public void setPassingLongitude(double passingLongitude) {
                this.passingLongitude = passingLongitude;
            }

            public String getPassingPosition() {
                return passingPosition;
            }

            public void setPassingPosition(String passingPosition) {
                this.passingPosition = passingPosition;
            }
        }

        /**
         * Has the same shape as OriginUser but without orderStatus, so a rider's status cannot be
         * read from this list.
         */
        public static class User implements Serializable {
            private String customName;
            private String endPosition;
            private String orderId;
            private String startPosition;

            public String getCustomName() {
                return customName;
            }

            public void setCustomName(String customName) {
                this.customName = customName;
            }

            public String getEndPosition() {
                return endPosition;
            }

            public void setEndPosition(String endPosition) {
                this.endPosition = endPosition;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getStartPosition() {
                return startPosition;
            }

            public void setStartPosition(String startPosition) {
                this.startPosition = startPosition;
            }
        }
    }
}
