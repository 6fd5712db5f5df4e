/*
 * Holds one interval in seconds, with a getter, a setter and a toString that prints it, for
 * example TraceLocationModel [spanSeconds=30].
 */
package com.peltemex.driver.models;

/** 
 * 定位间隔时间，格式 {"spanSeconds":30}
 *
 */
public class TraceLocationModel extends BaseModel {

	/**
	 * Defaults to 0 when never set, so callers using it as a delay should handle 0.
	 */
	private int spanSeconds;

	public int getSpanSeconds() {
		return spanSeconds;
	}

	public void setSpanSeconds(int spanSeconds) {
		this.spanSeconds = spanSeconds;
	}

	@Override
	public String toString() {
		return "TraceLocationModel [spanSeconds=" + spanSeconds + "]";
	}
	
}
