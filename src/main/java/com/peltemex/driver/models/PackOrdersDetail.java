/*
 * Models a grouped set of orders: DataBean holds a list of per-order DetailBean entries and one
 * GatherBean summary of the whole group. The summary carries its own start and end coordinates,
 * passing stops, total price and order ids. The nested beans are siblings inside this class, and
 * all of them implement Serializable, so a DataBean together with its list and summary can go
 * through Java serialization as long as the stored List types are serializable. No code here
 * checks that the summary's totals or ids agree with the detail entries.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.GRAB_PACK_ORDER_DETAIL.
 */
public class PackOrdersDetail extends BaseModel {
    /**
     * Null until setData is called; nothing here creates the DataBean, its detail list or its
     * gather summary.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One order in the group: prices and coordinates are doubles, while positions and service time
     * are kept as text.
     */
    public static class DetailBean implements Serializable {
        private String customName;
        private int customerNum;
        /**
         * A double, so sums of several driverPrice values can pick up binary rounding (0.1 + 0.2
         * gives 0.30000000000000004); round before showing a result.
         */
        private double driverPrice;
        /**
         * Latitude and longitude read 0.0 when unset, and 0.0, 0.0 is itself a valid point, so a
         * zero cannot be taken to mean missing.
         */
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        private String message;
        private String orderId;
        /**
         * An int flag that reads 0 when unset; this class gives its values no meaning.
         */
        private int orderReassign;
        /**
         * A numeric product type here, while GatherBean carries prodTypeName as text; this class
         * does not link the two.
         */
        private int prodType;
        private String serviceTime;
        private String startPosition;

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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public int getProdType() {
            return prodType;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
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
    }

    /**
     * The summary of the whole group: unlike DetailBean it has start coordinates and a passing
     * list, and it keeps both a single orderId and a combined orderIds string.
     */
    public static class GatherBean implements Serializable {
        private int customerNum;
        private double endLatitude;
        private double endLongitude;
        private String endPosition;
        private String flyno;
        /**
         * Uses PassingBean, which has coordinates, rather than the name-only PassingListBean types
         * found elsewhere in the package.
         */
        private List<PackOrdersDetail.PassingBean> passingList;
        private String prodTypeName;
        /**
         * sameUserFlag and shareCar are ints rather than booleans, and both read 0 when unset.
         */
        private int sameUserFlag;
        private String serviceTime;
        private int shareCar;
        private double startLatitude;
        private double startLongitude;
        private String startPosition;
        /**
         * Stored apart from the DetailBean driverPrice values, and no sum is computed here, so a
         * caller comparing them must add them up itself and allow for double rounding.
         */
        private double totalPrice;
        private String orderId;
        /**
         * Kept as one String; this class does not split it or check it against orderId or the
         * detail entries.
         */
        private String orderIds;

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

        public List<PackOrdersDetail.PassingBean> getPassingList() {
            return passingList;
        }

        public void setPassingList(List<PackOrdersDetail.PassingBean> passingList) {
            this.passingList = passingList;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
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

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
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
    }

    /**
     * One stop on the group's route; its latitude and longitude read 0.0 when unset, like the
     * other coordinate fields.
     */
    public static class PassingBean implements Serializable {
        private double passingLatitude;
        private double passingLongitude;
        private String passingPosition;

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
     * Serializable, and its field types are Serializable too, so writing it also writes the detail
     * list and the gather summary, provided the list implementation is serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * The setter keeps the caller's list reference, so later changes to that list are seen
         * through getDetail.
         */
        private List<PackOrdersDetail.DetailBean> detail;
        private PackOrdersDetail.GatherBean gather;

        public List<PackOrdersDetail.DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<PackOrdersDetail.DetailBean> detail) {
            this.detail = detail;
        }

        public PackOrdersDetail.GatherBean getGather() {
            return gather;
        }

        public void setGather(PackOrdersDetail.GatherBean gather) {
            this.gather = gather;
        }
    }
}
