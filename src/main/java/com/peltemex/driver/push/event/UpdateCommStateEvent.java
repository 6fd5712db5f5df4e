/*
 * Event holding one public int state; the class defines two values, DIVIERREADY (1) and
 * PASSENGERREADY (2).
 */
package com.peltemex.driver.push.event;

public class UpdateCommStateEvent {
	public static final int DIVIERREADY = 1;
	public static final int PASSENGERREADY = 2;
	
	public int commState;

	public UpdateCommStateEvent(int state) {
		commState = state;
	}

}
