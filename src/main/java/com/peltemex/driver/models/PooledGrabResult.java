/*
 * Holds three unchecked values: the int scuess, the int waitSeconds and the String orderId, each
 * read and written through plain accessors.
 */
package com.peltemex.driver.models;

public class PooledGrabResult {
    private int scuess;
    private int waitSeconds;
    private String orderId;
    
    
    public int getScuess() {
		return scuess;
	}
	public void setScuess(int scuess) {
		this.scuess = scuess;
	}
	public int getWaitSeconds() {
		return waitSeconds;
	}
	public void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * Prints waitSeconds, orderId, then scuess, which differs from the declaration order.
	 */
	@Override
	public String toString() {
		return "PooledGrabResult [waitSeconds=" + waitSeconds + ", orderId="
				+ orderId + ", scuess=" + scuess + "]";
	}

}
