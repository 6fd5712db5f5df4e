/*
 * Stores an order id, orderAirNO, address, terminal, a boolean orderType and a Lat/Lon pair, each
 * through a plain getter and setter.
 */
package com.peltemex.driver.models;

public class GoToAirPortTipsModel {
    private String orderId;
    private String orderAirNO;
    private String address;
    /**
     * A primitive boolean, read through isOrderType, that defaults to false.
     */
    private boolean orderType;
    /**
     * Lat and Lon are boxed Double, so they are null until set. Unboxing one into a double while
     * it is null throws NullPointerException.
     */
    private Double Lat;
    private Double Lon;
    private String terminal;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isOrderType() {
        return orderType;
    }

    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderAirNO() {
        return orderAirNO;
    }

    public void setOrderAirNO(String orderAirNO) {
        this.orderAirNO = orderAirNO;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        // The field is capitalized and the parameter is lowercase, so no this. is needed.
        Lat = lat;
    }

    public Double getLon() {
        return Lon;
    }

    public void setLon(Double lon) {
        Lon = lon;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

}
