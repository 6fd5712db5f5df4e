/*
 * Plain event carrying an order id, a share id and alert text as public fields set in the
 * constructor.
 */
package com.peltemex.driver.push.event;

public class ServiceStateEvent {
	public String orderId;
	public String shareId;
	public String alertDesc;

	public ServiceStateEvent(String orderId,String shareId,String alertDesc) {
		this.orderId = orderId;
		this.shareId = shareId;
		this.alertDesc = alertDesc;
	}
}
