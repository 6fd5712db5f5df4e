/*
 * Holds one location sample tied to an order id: latitude and longitude as doubles, accuracy,
 * altitude, bearing and speed as floats, four long timestamps, a distance, an id and an int type.
 * Every field has a plain getter and setter with no checks or conversions, so values are stored
 * and returned exactly as given.
 */
package com.peltemex.driver.models;

public class TraceLatLonModel {
    private float accuracy;
    private float altitude;
    private float bearing;
    /**
     * The times are bare longs with no unit fixed here; clientTime, locationTime, startTime and
     * endTime should be written in one consistent unit by whatever fills them.
     */
    private long clientTime;
    private double distance;
    private long endTime;
    private String id;
    /**
     * Coordinates are doubles while accuracy, altitude, bearing and speed are floats; changing a
     * field's type changes what its setter accepts for every caller.
     */
    private double latitude;
    private long locationTime;
    private double longitude;
    private String orderId;
    private float speed;
    private long startTime;
    /**
     * type is a bare int with no constants defined here; its meaning comes from the code that sets
     * it.
     */
    private int type;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
