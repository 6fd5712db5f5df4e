/*
 * Holds six flight times as strings: planned, expected and actual departure and arrival. Each
 * setter takes a lower-case parameter and writes the capitalised field, so no this. is needed. All
 * six values stay null until set.
 */
package com.peltemex.driver.models;

/**
 * 航班信息
 *
 */
public class QueryFlyModel extends BaseModel {
    /**
     * Times are kept as text, so ordering or comparing them needs parsing by the caller.
     */
    private String FlightDeptimePlan;          //航班计划起飞时间
    private String FlightArrtimePlan;          //航班计划到达时间
    private String FlightDeptimeReady;         //航班预起飞时间
    private String FlightArrtimeReady;         //航班预到达时间
    private String FlightDeptime;               //航班起飞时间
	private String FlightArrtime;               //航班到达时间
	
	
	/**
	 * This explicit no-argument constructor does nothing beyond the default field values.
	 */
	public QueryFlyModel() {
		
	}


	public String getFlightDeptimePlan() {
		return FlightDeptimePlan;
	}


	public void setFlightDeptimePlan(String flightDeptimePlan) {
		FlightDeptimePlan = flightDeptimePlan;
	}


	public String getFlightArrtimePlan() {
		return FlightArrtimePlan;
	}


	public void setFlightArrtimePlan(String flightArrtimePlan) {
		FlightArrtimePlan = flightArrtimePlan;
	}


	public String getFlightDeptimeReady() {
		return FlightDeptimeReady;
	}


	public void setFlightDeptimeReady(String flightDeptimeReady) {
		FlightDeptimeReady = flightDeptimeReady;
	}


	public String getFlightArrtimeReady() {
		return FlightArrtimeReady;
	}


	public void setFlightArrtimeReady(String flightArrtimeReady) {
		FlightArrtimeReady = flightArrtimeReady;
	}


	public String getFlightDeptime() {
		return FlightDeptime;
	}


	public void setFlightDeptime(String flightDeptime) {
		FlightDeptime = flightDeptime;
	}


	public String getFlightArrtime() {
		return FlightArrtime;
	}


	public void setFlightArrtime(String flightArrtime) {
		FlightArrtime = flightArrtime;
	}

}
