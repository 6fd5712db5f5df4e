/*
 * Carries one order's details: flight fields, ids, start and end positions with coordinates,
 * price, service times, addresses, int flags, two service item lists, and two nested beans for
 * transport info and an order description. Because the class is Serializable, the whole graph is
 * written with it, including the nested beans and the list contents, so every object reachable
 * from its fields must be serializable too. Nothing is derived; each field is set and read through
 * its own getter and setter.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Changing the
 * fields here changes that value and breaks reading older serialized copies.
 */
public class GrapNewOrderDetail implements Serializable {


    private String flyno;
    private String flydate;
    private String arr;
    private String dep;
    private String orderId;
    private String startPosition;
    private String endPosition;
    /**
     * The coordinates are primitive doubles, so an order whose coordinates were never set reports
     * 0.0 rather than null.
     */
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    /**
     * orderPrice is a double, while OrderDescBean keeps its price as a String. The two are set
     * independently, and nothing here keeps them equal.
     */
    private double orderPrice;
    /**
     * serviceTime and servicetime are two distinct fields that differ only in case, each with its
     * own accessor, getServiceTime and getServicetime. Setting one leaves the other untouched.
     */
    private String serviceTime;
    private String servicetime;
    private String addrFrom;
    private String addrTo;
    /**
     * flyabroad, intime, newFlag, commodityOnSale, purchaseGoods, purchaseGoodsColour and prodType
     * are ints that default to 0 until set.
     */
    private int flyabroad;
    private int intime;
    private int newFlag;
    private int commodityOnSale;
    private int purchaseGoods;
    private int purchaseGoodsColour;
    /**
     * Both nested bean references are null until their setters run, so read their fields only
     * after a null check.
     */
    private TranInfoBean tranInfo;
    private OrderDescBean orderDesc;
    private String message;
    /**
     * Both lists share the element type PeltemexCarServiceItemModel and are null until set. The
     * getters return the stored list itself, so changes a caller makes through it are seen here.
     * For serialization to succeed, the list and each of its elements must be serializable.
     */
    private List<PeltemexCarServiceItemModel> purchaseList;
    private List<PeltemexCarServiceItemModel> hlServiceList;
    private String timeLenDesc;
    private String serviceDistancePlan;
    private int prodType;
    public int getProdType() {
        return prodType;
    }

    public void setProdType(int prodType) {
        this.prodType = prodType;
    }

    /**
     * serviceDistancePlan and timeLenDesc are plain text; no distance or duration is computed from
     * them.
     */
    public String getServiceDistancePlan() {
        return serviceDistancePlan;
    }
    public void setServiceDistancePlan(String serviceDistancePlan) {
        this.serviceDistancePlan = serviceDistancePlan;
    }
    public String getTimeLenDesc() {
        return timeLenDesc;
    }

    public void setTimeLenDesc(String timeLenDesc) {
        this.timeLenDesc = timeLenDesc;
    }
    public List<PeltemexCarServiceItemModel> getHlServiceList() {
        return hlServiceList;
    }
    public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
        this.hlServiceList = hlServiceList;
    }
    public List<PeltemexCarServiceItemModel> getPurchaseList() {
        return purchaseList;
    }
    public void setPurchaseList(List<PeltemexCarServiceItemModel> purchaseList) {
        this.purchaseList = purchaseList;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getFlyno() {
        return flyno;
    }

    public void setFlyno(String flyno) {
        this.flyno = flyno;
    }

    public String getFlydate() {
        return flydate;
    }

    public void setFlydate(String flydate) {
        this.flydate = flydate;
    }

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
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

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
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

    public double getOrderPrice() {
        return orderPrice;
    }

    /**
     * Stored as given, with no rounding or range check, so negative values pass through.
     */
    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public String getAddrFrom() {
        return addrFrom;
    }

    public void setAddrFrom(String addrFrom) {
        this.addrFrom = addrFrom;
    }

    public String getAddrTo() {
        return addrTo;
    }

    public void setAddrTo(String addrTo) {
        this.addrTo = addrTo;
    }

    public int getFlyabroad() {
        return flyabroad;
    }

    public void setFlyabroad(int flyabroad) {
        this.flyabroad = flyabroad;
    }
    public int getIntime() {
        return intime;
    }
    public void setIntime(int intime) {
        this.intime = intime;
    }
    public int getNewFlag() {
        return newFlag;
    }
    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }
    public int getCommodityOnSale() {
        return commodityOnSale;
    }

    public void setCommodityOnSale(int commodityOnSale) {
        this.commodityOnSale = commodityOnSale;
    }

    public int getPurchaseGoods() {
        return purchaseGoods;
    }

    public void setPurchaseGoods(int purchaseGoods) {
        this.purchaseGoods = purchaseGoods;
    }

    public int getPurchaseGoodsColour() {
        return purchaseGoodsColour;
    }

    public void setPurchaseGoodsColour(int purchaseGoodsColour) {
        this.purchaseGoodsColour = purchaseGoodsColour;
    }

    public TranInfoBean getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(TranInfoBean tranInfo) {
        this.tranInfo = tranInfo;
    }

    public OrderDescBean getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(OrderDescBean orderDesc) {
        this.orderDesc = orderDesc;
    }

    /**
     * Static nested and Serializable. It carries no hidden reference to an outer instance, and it
     * must be serializable itself because the outer class writes it as a field.
     */
    public static class TranInfoBean implements Serializable {

        /**
         * The seven String fields default to null and are stored as passed, with no format check
         * on transDetailUrl or any other field.
         */
        private String tranNO;
        private String tranState;
        private String tranStateDetail;
        private String tranArrival;
        private String tranPort;
        private String transDetailUrl;
        private String tranGate;

        public String getTranNO() {
            return tranNO;
        }

        public void setTranNO(String tranNO) {
            this.tranNO = tranNO;
        }

        public String getTranState() {
            return tranState;
        }

        public void setTranState(String tranState) {
            this.tranState = tranState;
        }

        public String getTranStateDetail() {
            return tranStateDetail;
        }

        public void setTranStateDetail(String tranStateDetail) {
            this.tranStateDetail = tranStateDetail;
        }

        public String getTranArrival() {
            return tranArrival;
        }

        public void setTranArrival(String tranArrival) {
            this.tranArrival = tranArrival;
        }

        public String getTranPort() {
            return tranPort;
        }

        public void setTranPort(String tranPort) {
            this.tranPort = tranPort;
        }

        public String getTransDetailUrl() {
            return transDetailUrl;
        }

        public void setTransDetailUrl(String transDetailUrl) {
            this.transDetailUrl = transDetailUrl;
        }
        public String getTranGate() {
            return tranGate;
        }
        public void setTranGate(String tranGate) {
            this.tranGate = tranGate;
        }
    }

    /**
     * Holds a single price String. It is static nested and Serializable for the same reason as
     * TranInfoBean.
     */
    public static class OrderDescBean implements Serializable {
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            // Stores the value as given, so an empty or null price passes through unchanged.
            this.price = price;
        }
    }

}
