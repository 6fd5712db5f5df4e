/*
 * Keeps one stop as mutable fields and gives it value equality over position, addrDetail, latitude
 * and longitude, with hashCode built from the same four fields so the two agree in hash-based
 * collections. The no-argument constructor leaves strings and extraInfo null and both coordinates
 * at 0.0.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.Objects;

/**
 * One stop of a trip (pick-up, drop-off or way point): its name, address and position, and for a
 * stop of a carpool passenger some details about that passenger.
 * Two stops are equal when name, address and position are equal (a list of pick-ups keeps each
 * place once).
 */
public class CarpoolingAddDetail implements Serializable {
    private String addrDetail;
    /**
     * extraInfo and showLocation take no part in equals or hashCode, so two stops differing only
     * in them count as the same stop.
     */
    private ExtraInfoBean extraInfo;
    private boolean showLocation;
    private double latitude;
    private double longitude;
    private String position;

    public CarpoolingAddDetail() {
    }

    /**
     * Longitude comes before latitude.
     */
    public CarpoolingAddDetail(String position, String addrDetail, double longitude, double latitude) {
        this.position = position;
        this.addrDetail = addrDetail;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Changing position, addrDetail or a coordinate changes hashCode, so a stop must not be
     * changed while it sits in a HashSet or as a HashMap key, or lookups will miss it.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and is false for null, so equals(null) returns false.
        if (!(o instanceof CarpoolingAddDetail)) {
            return false;
        }
        CarpoolingAddDetail other = (CarpoolingAddDetail) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so latitudes
        // 0.0 and -0.0 make two stops unequal; Objects.equals allows position or addrDetail to be
        // null on both sides.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && Objects.equals(position, other.position)
                && Objects.equals(addrDetail, other.addrDetail);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the doubles, and Double.hashCode follows the same NaN and signed-zero
        // rules as Double.compare, so equal stops always get equal hashes.
        return Objects.hash(position, addrDetail, latitude, longitude);
    }

    /**
     * Passenger details kept as plain strings; none of them affects stop equality.
     */
    public static class ExtraInfoBean implements Serializable {
        private String customName;
        private String luggage;
        private String seatNumDesc;
        private String serviceTime;
        private String statusName;

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getLuggage() {
            return luggage;
        }

        public void setLuggage(String luggage) {
            this.luggage = luggage;
        }

        public String getSeatNumDesc() {
            return seatNumDesc;
        }

        public void setSeatNumDesc(String seatNumDesc) {
            this.seatNumDesc = seatNumDesc;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }
}
