/*
 * Holds six String fields, kept and returned as raw text through same-named getters and setters,
 * with no parsing or checks.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape. Adding, removing or retyping a field changes that value and stops older serialized data
 * from being read back.
 */
public class FlyDynModel implements Serializable {


    private String FlightDeptimePlan;
    private String FlightArrtimePlan;
    private String FlightDeptimeReady;
    private String FlightArrtimeReady;
    private String FlightDeptime;
    private String FlightArrtime;

    public String getFlightDeptimePlan() {
        return FlightDeptimePlan;
    }

    public void setFlightDeptimePlan(String FlightDeptimePlan) {
        // The parameter shares the field's name, so this. is required here. Without it the value
        // would be assigned to itself and the field would stay null.
        this.FlightDeptimePlan = FlightDeptimePlan;
    }

    public String getFlightArrtimePlan() {
        return FlightArrtimePlan;
    }

    public void setFlightArrtimePlan(String FlightArrtimePlan) {
        this.FlightArrtimePlan = FlightArrtimePlan;
    }

    public String getFlightDeptimeReady() {
        return FlightDeptimeReady;
    }

    public void setFlightDeptimeReady(String FlightDeptimeReady) {
        this.FlightDeptimeReady = FlightDeptimeReady;
    }

    public String getFlightArrtimeReady() {
        return FlightArrtimeReady;
    }

    public void setFlightArrtimeReady(String FlightArrtimeReady) {
        this.FlightArrtimeReady = FlightArrtimeReady;
    }

    public String getFlightDeptime() {
        return FlightDeptime;
    }

    public void setFlightDeptime(String FlightDeptime) {
        this.FlightDeptime = FlightDeptime;
    }

    public String getFlightArrtime() {
        return FlightArrtime;
    }

    public void setFlightArrtime(String FlightArrtime) {
        this.FlightArrtime = FlightArrtime;
    }
}
