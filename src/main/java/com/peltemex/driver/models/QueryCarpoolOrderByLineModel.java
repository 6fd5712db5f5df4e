/*
 * Holds the orders attached to one driver line: the outer model carries a DataBean with the line
 * itself, its list of orders and a size count. Both the line bean and the order bean implement
 * QueryCarpoolOrderByLineInt, so one list of that interface can hold the line first and its orders
 * after it. Award entries use OrderAwardBean, nested in the outer model, and each order refers to
 * them by list. All members are plain getters and setters with no validation. DriverDailyLineBean
 * declares Serializable itself, and its fields are only strings and primitives, so Java
 * serialization can write it out.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.QueryCarpoolOrderByLineId. Also sent on EventBus.
 */
public class QueryCarpoolOrderByLineModel extends BaseModel {
    /**
     * Null until setData is called, so reading the line or its orders through getData() needs data
     * set first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Orders on the line; may be null or empty, and nothing here keeps this list in step with
         * size.
         */
        private List<CarPoolListBean> carPoolList;
        private DriverDailyLineBean driverDailyLine;
        /**
         * A separate int sent with the list, 0 when unset and not computed from carPoolList, so
         * for example size 3 with a two-element list holds both values unchanged.
         */
        private int size;

        public List<CarPoolListBean> getCarPoolList() {
            return carPoolList;
        }

        public void setCarPoolList(List<CarPoolListBean> carPoolList) {
            this.carPoolList = carPoolList;
        }

        public DriverDailyLineBean getDriverDailyLine() {
            return driverDailyLine;
        }

        public void setDriverDailyLine(DriverDailyLineBean driverDailyLine) {
            this.driverDailyLine = driverDailyLine;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * An order on the line; the list shows it below the line itself.
         */
        public static class CarPoolListBean implements QueryCarpoolOrderByLineInt {
            /**
             * Subsidy kept as a String while driverPrice is a double, so the subsidy is shown as
             * sent and combining it with the price needs parsing first.
             */
            private String carpoolSubsidy;
            /**
             * An int, so an absent count reads as 0 rather than null.
             */
            private int customerNum;
            /**
             * Primitive double, so an absent price reads as 0.0 and cannot be told apart from a
             * real zero price.
             */
            private double driverPrice;
            private String endPosition;
            private String flyno;
            /**
             * Award entries for this order, typed by the outer OrderAwardBean rather than a class
             * inside DataBean; null when no list was set.
             */
            private List<QueryCarpoolOrderByLineModel.OrderAwardBean> orderAwardList;
            private String orderId;
            private String prodTypeName;
            /**
             * Service date and time arrive as two separate strings; nothing here joins or parses
             * them.
             */
            private String servicedate;
            private String servicetime;
            private String startPosition;

            public String getCarpoolSubsidy() {
                return carpoolSubsidy;
            }

            public void setCarpoolSubsidy(String carpoolSubsidy) {
                this.carpoolSubsidy = carpoolSubsidy;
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

            public List<QueryCarpoolOrderByLineModel.OrderAwardBean> getOrderAwardList() {
                return orderAwardList;
            }

            public void setOrderAwardList(List<QueryCarpoolOrderByLineModel.OrderAwardBean> orderAwardList) {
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
         * The driver's line; the list shows it first, above its orders.
         */
        public static class DriverDailyLineBean implements Serializable, QueryCarpoolOrderByLineInt {
            /**
             * Start time kept as text; like tripTime it is not parsed here.
             */
            private String beginTime;
            private String cityCode;
            private String depotCode;
            private String depotId;
            /**
             * End coordinates as doubles beside the endPosition text; unset values read 0.0, and
             * since 0.0, 0.0 is a real map point, a zero pair cannot be told from real coordinates
             * by value alone.
             */
            private double endLatitude;
            private double endLongitude;
            private String endPosition;
            /**
             * Numeric line id, 0 when not set.
             */
            private int id;
            /**
             * Seat count for the line; nothing here checks it against the customerNum values of
             * the orders.
             */
            private int seatNum;
            /**
             * Start coordinates pair with startPosition the same way the end coordinates pair with
             * endPosition, with the same 0.0 default.
             */
            private double startLatitude;
            private double startLongitude;
            private String startPosition;
            private String tripTime;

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

            public String getTripTime() {
                return tripTime;
            }

            public void setTripTime(String tripTime) {
                this.tripTime = tripTime;
            }
        }
    }

    /**
     * Award entry of an order: amount and description are both strings, so the amount reaches the
     * caller exactly as sent.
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
