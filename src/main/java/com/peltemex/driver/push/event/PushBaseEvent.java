/*
 * Serializable base class for push events, with a fixed serialVersionUID and no state.
 */
package com.peltemex.driver.push.event;

import java.io.Serializable;

public class PushBaseEvent implements Serializable{
	private static final long serialVersionUID = 6898421841637863979L;

	
	public PushBaseEvent() {
		super();
	}
	
	
}
