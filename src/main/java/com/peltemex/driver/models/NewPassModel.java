/*
 * Holds the result data for a passing point: its id, latitude, longitude, position text and
 * sub-order id. It implements Serializable, so Java serialization can write it. Fields are
 * declared after the accessors, which Java allows.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * 经过成功后的返回值
 */
public class NewPassModel implements Serializable{

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getPassingLatitude() {
        return passingLatitude;
    }

    public void setPassingLatitude(Double passingLatitude) {
        this.passingLatitude = passingLatitude;
    }

    public Double getPassingLongitude() {
        return passingLongitude;
    }

    public void setPassingLongitude(Double passingLongitude) {
        this.passingLongitude = passingLongitude;
    }

    public String getPassingPosition() {
        return passingPosition;
    }

    public void setPassingPosition(String passingPosition) {
        this.passingPosition = passingPosition;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    /**
     * Latitude and longitude are boxed Double, so they can be null when absent instead of
     * defaulting to 0.0; unboxing a null value throws NullPointerException.
     */
    private Double passingLatitude;

    private Double passingLongitude;

    private String passingPosition;

    private String subOrderId;
}
