/*
 * Sends one location sample for an order to the trace endpoint as a request with string
 * parameters, and hands the sample's main values to the response listener. The constructor stores
 * every reading and points the request at CarAPI.TRACE_LOCATION_URL, using one listener for both
 * success and error. It also copies part of the reading into that listener, so a callback can read
 * those values back through the listener's getters. getCustomParams turns the stored fields into a
 * flat map of strings, and adds the sensor-based correction values only when an AdjustValues
 * object was given.
 */
package com.peltemex.driver.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.TraceLocationModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TraceLocationRequest extends JsonObjectRequest {
    static final String TAG = TraceLocationRequest.class.getSimpleName();
    private String orderId;
    private double lat;
    private double lon;
    private long locationtime;
    private int locType;
    private String cityCode;
    private double sysLat;
    private double sysLon;
    private long sysLocTime;
    private AdjustValues adjustValues;
    private float bearing;
    private float speed;
    private float accuracy;
    private double altitude;
    private long clientTime;
    private double distance;
    private long startTime;
    private long endTime;

    /**
     * Takes the reported fix (lat, lon, locationtime, locType), a second sys* fix with its own
     * time, motion data, and the distance/startTime/endTime span. All of these are stored
     * unchanged and read only when the parameters are built. The listener must be non-null, since
     * its setters are called here.
     */
    public TraceLocationRequest(String orderId, double lat, double lon, long locationtime, int locType, String cityCode,
                                double sysLat, double sysLon, long sysLocTime, AdjustValues adjustValues, float bearing, float speed,
                                float accuracy, double altitude, long clientTime, double distance, long startTime, long endTime, TraceLocationListener listener) {
        super(CarAPI.TRACE_LOCATION_URL, listener, listener);
        this.orderId = orderId;
        this.lat = lat;
        this.lon = lon;
        this.locationtime = locationtime;
        this.locType = locType;
        this.sysLat = sysLat;
        this.sysLon = sysLon;
        this.sysLocTime = sysLocTime;
        this.cityCode = cityCode;
        this.adjustValues = adjustValues;
        this.bearing = bearing;
        this.speed = speed;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.clientTime = clientTime;
        this.distance = distance;
        this.startTime = startTime;
        this.endTime = endTime;
        // Only orderId, lat, lon, locationtime, locType, bearing, speed, accuracy, altitude and
        // clientTime are copied to the listener. cityCode, the sys* fix, distance, startTime and
        // endTime are not, so the listener's distance, startTime and endTime getters return
        // whatever its own setters last stored, or 0 if they were never set.
        listener.setOrderId(orderId);
        listener.setLat(lat);
        listener.setLon(lon);
        listener.setLocTime(locationtime);
        listener.setType(locType);
        listener.setBearing(bearing);
        listener.setSpeed(speed);
        listener.setAccuracy(accuracy);
        listener.setAltitude(altitude);
        listener.setClientTime(clientTime);
    }

    /**
     * Builds a new map on each call, writing every number with String.valueOf: a lat of 31.2
     * becomes "31.2", a float speed of 5f becomes "5.0", and a long time stays in whole digits.
     */
    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        params.put("locationtime", String.valueOf(locationtime));
        // A null or empty order id is sent as an empty string, so the orderid key is always
        // present.
        params.put("orderid", TextUtils.isEmpty(orderId) ? "" : orderId);
        params.put("locType", String.valueOf(locType));
        // cityCode goes in as given, with no empty check, so a null city code becomes a null map
        // value.
        params.put("cityCode", cityCode);
        params.put("sysLat", String.valueOf(sysLat));
        params.put("sysLon", String.valueOf(sysLon));
        params.put("sysLocTime", String.valueOf(sysLocTime));
        params.put("bearing", String.valueOf(bearing));
        params.put("speed", String.valueOf(speed));
        params.put("accuracy", String.valueOf(accuracy));
        params.put("altitude", String.valueOf(altitude));
        params.put("clientTime", String.valueOf(clientTime));
        params.put("distance", String.valueOf(distance));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        // Without an AdjustValues object the five correction keys are left out entirely rather
        // than sent with default values.
        if (adjustValues != null) {
            params.put("estimateLat", String.valueOf(adjustValues.getEstimateLat()));
            params.put("estimateLon", String.valueOf(adjustValues.getEstimateLon()));
            // Each sensor array is serialized as a JSON array string with fastjson, so {0.1f,
            // 9.8f, 0.2f} is sent as "[0.1,9.8,0.2]".
            params.put("acceleration", JSON.toJSONString(adjustValues.getAcceleration()));
            params.put("levelInstrument", JSON.toJSONString(adjustValues.getLevelInstrument()));
            params.put("direction", JSON.toJSONString(adjustValues.getDirection()));
        }
        return params;
    }

    /**
     * Listener for the trace response, typed on TraceLocationModel. Subclasses must supply
     * onResponseSuccess, while failures are ignored unless onResponseFailed is overridden. It also
     * holds a copy of the sample's fields, filled in by the request constructor, which a subclass
     * can read through the getters.
     */
    public abstract static class TraceLocationListener extends VolleyToModelListener<TraceLocationModel> {
        private long locTime;
        private String orderId;
        private double lat;
        private double lon;
        private float bearing;
        private float speed;
        private float accuracy;
        private double altitude;
        private int Type;
        private long clientTime;
        private long startTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        private long endTime;

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        private double distance;

        public long getClientTime() {
            return clientTime;
        }

        public void setClientTime(long clientTime) {
            this.clientTime = clientTime;
        }

        public float getBearing() {
            return bearing;
        }

        public void setBearing(float bearing) {
            this.bearing = bearing;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        /**
         * Hands TraceLocationModel.class to the base listener, matching the type that the success
         * and failure callbacks receive.
         */
        public TraceLocationListener() {
            super(TraceLocationModel.class);
        }

        public long getLocTime() {
            return locTime;
        }

        public void setLocTime(long locTime) {
            this.locTime = locTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        @Override
        public abstract void onResponseSuccess(TraceLocationModel result);

        /**
         * The default does nothing, so a failure response is dropped unless a subclass overrides
         * this.
         */
        @Override
        public void onResponseFailed(TraceLocationModel result) {

        }
    }

    /**
     * Serializable holder for the optional correction data: an estimated lon/lat pair and raw
     * readings from three sensors. The array setters keep the caller's array rather than a copy,
     * so changes made to it before the parameters are built show up in the request.
     */
    public static class AdjustValues implements Serializable {

        /**
         * 修正经度
         */
        private double estimateLon;
        /**
         * 修正纬度
         */
        private double estimateLat;
        /**
         * 加速度传感器读数
         */
        private float[] acceleration;
        /**
         * 水平仪传感器读数
         */
        private float[] levelInstrument;
        /**
         * 方向传感器读数
         */
        private float[] direction;

        public double getEstimateLon() {
            return estimateLon;
        }

        public void setEstimateLon(double estimateLon) {
            this.estimateLon = estimateLon;
        }

        public double getEstimateLat() {
            return estimateLat;
        }

        public void setEstimateLat(double estimateLat) {
            this.estimateLat = estimateLat;
        }

        public float[] getAcceleration() {
            return acceleration;
        }

        public void setAcceleration(float[] acceleration) {
            this.acceleration = acceleration;
        }

        public float[] getLevelInstrument() {
            return levelInstrument;
        }

        public void setLevelInstrument(float[] levelInstrument) {
            this.levelInstrument = levelInstrument;
        }

        public float[] getDirection() {
            return direction;
        }

        public void setDirection(float[] direction) {
            this.direction = direction;
        }
    }
}
