/*
 * Event whose only content is a kind fixed at construction, one of the network, online or
 * auto-grab change constants.
 */
package com.peltemex.driver.push.event;

public class StateChangeBaseEvent {
	/** 网络状态改变 */
	public static final int TYPE_NETWORK_CHANGED = 1;
	/** 上下线状态改变 */
	public static final int TYPE_ONLINE_CHANGED = 2;
	/** 自动抢单状态改变 */
	public static final int TYPE_AUTO_GRAB_CHANGE = 3;
	private final int mType;


	public StateChangeBaseEvent(int type) {
		super();
		this.mType = type;
	}

	public int getType() {
		return mType;
	}
}
