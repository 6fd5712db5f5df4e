/*
 * Models an order-detail reply as a DataBean holding a list of CarPool entries. Each entry carries
 * the order's people, route coordinates, prices, flags, a nested TranInfoBean and a list of
 * OrderAwardBean. Every class only holds fields: setters store the given reference and getters
 * hand back that same reference, so lists are shared, not copied. CarPool, TranInfoBean,
 * OrderAwardBean and DataBean all declare Serializable, so a whole DataBean can go through a Java
 * object stream, provided the runtime List instances are serializable themselves.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.SSERVICE_CHILD_ORDER_DETAIL.
 */
public class SChildOrderDetail extends BaseModel {
    /**
     * Null until setData runs; check it before reaching carPoolList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each entry carries its own orderId. TranInfoBean and OrderAwardBean, which it references,
     * also declare Serializable, and Java serialization needs that for the whole entry to be
     * written.
     */
    public static class CarPool implements Serializable {
        /**
         * arr and dep are kept as received text, with no parsing or checks.
         */
        private String arr;
        private String cityId;
        private String customName;
        private String customPhone;
        /**
         * Primitive counts and flags read 0 when the reply omits them, so absence and an explicit
         * 0 look the same. These include customerNum, orderReassign, packOrder, prodType,
         * safeCall, sameUserFlag and shareCar.
         */
        private int customerNum;
        private String dep;
        private String driverId;
        /**
         * driverPrice is a double while totalPrice is an int, so arithmetic that mixes them
         * promotes totalPrice to double; for example, 30 and 12.5 add to 42.5, not 42.
         */
        private double driverPrice;
        /**
         * Coordinates default to 0.0 when absent, and 0.0 is also a valid latitude or longitude,
         * so callers cannot detect a missing point from these fields alone.
         */
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        private String flyno;
        private String message;
        /**
         * Null when the reply carries no award list, so check it before iterating.
         */
        private List<SChildOrderDetail.OrderAwardBean> orderAwardList;
        private String orderId;
        private int orderReassign;
        private int packOrder;
        private int prodType;
        private String prodTypeName;
        private int safeCall;
        private int sameUserFlag;
        /**
         * serviceTime is held as text; nothing here parses it or checks its format.
         */
        private String serviceTime;
        private int shareCar;
        private double startLatitude;
        private double startLongitude;
        private String startPosition;
        private int totalPrice;
        /**
         * Null unless set, so calling getTranInfo().getTranNO() on an entry without it throws
         * NullPointerException.
         */
        private TranInfoBean tranInfo;
        /**
         * The phone numbers and userPlatform are plain strings with no validation or formatting
         * applied.
         */
        private String userPhone;
        private String userPlatform;

        public String getArr() {
            return arr;
        }

        public void setArr(String arr) {
            this.arr = arr;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getCustomPhone() {
            return customPhone;
        }

        public void setCustomPhone(String customPhone) {
            this.customPhone = customPhone;
        }

        public int getCustomerNum() {
            return customerNum;
        }

        public void setCustomerNum(int customerNum) {
            this.customerNum = customerNum;
        }

        public String getDep() {
            return dep;
        }

        public void setDep(String dep) {
            this.dep = dep;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<SChildOrderDetail.OrderAwardBean> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<SChildOrderDetail.OrderAwardBean> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderReassign() {
            return orderReassign;
        }

        public void setOrderReassign(int orderReassign) {
            this.orderReassign = orderReassign;
        }

        public int getPackOrder() {
            return packOrder;
        }

        public void setPackOrder(int packOrder) {
            this.packOrder = packOrder;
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

        public int getSafeCall() {
            return safeCall;
        }

        public void setSafeCall(int safeCall) {
            this.safeCall = safeCall;
        }

        public int getSameUserFlag() {
            return sameUserFlag;
        }

        public void setSameUserFlag(int sameUserFlag) {
            this.sameUserFlag = sameUserFlag;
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

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public TranInfoBean getTranInfo() {
            return tranInfo;
        }

        public void setTranInfo(TranInfoBean tranInfo) {
            this.tranInfo = tranInfo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserPlatform() {
            return userPlatform;
        }

        public void setUserPlatform(String userPlatform) {
            this.userPlatform = userPlatform;
        }

        /**
         * Holds two strings, tranArrival and tranNO, returned exactly as stored.
         */
        public static class TranInfoBean implements Serializable {
            private String tranArrival;
            private String tranNO;

            public String getTranArrival() {
                return tranArrival;
            }

            public void setTranArrival(String tranArrival) {
                this.tranArrival = tranArrival;
            }

            public String getTranNO() {
                return tranNO;
            }

            public void setTranNO(String tranNO) {
                this.tranNO = tranNO;
            }
        }
    }

    /**
     * Declared at the top level of SChildOrderDetail, apart from the same-shaped award types in
     * the other models. Its instances are therefore not interchangeable with theirs without
     * copying the two fields.
     */
    public static class OrderAwardBean implements Serializable {
        /**
         * awardAmt is text, so any sum of awards needs a parse first, and Double.parseDouble
         * throws NumberFormatException on non-numeric text.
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

    /**
     * A wrapper whose only field is carPoolList; it declares Serializable so that it can be
     * written together with its entries.
     */
    public static class DataBean implements Serializable {
        /**
         * Null until setCarPoolList runs. An empty list is a separate state, so callers must
         * handle both before iterating.
         */
        private List<SChildOrderDetail.CarPool> carPoolList;

        public List<SChildOrderDetail.CarPool> getCarPoolList() {
            return carPoolList;
        }

        public void setCarPoolList(List<SChildOrderDetail.CarPool> carPoolList) {
            this.carPoolList = carPoolList;
        }
    }
}
