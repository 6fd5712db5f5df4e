/*
 * Pairs an address string with an int shareCar code; both go to the only constructor and can be
 * changed by setters.
 */
package com.peltemex.driver.models;

/**
 * 共享车单newOrder push
 *
 */
public class ShareNewOrderAddrModel {

	private String addr;//起点
	private int shareCar;// 0：无数据  1：拼车  2：专线
	
	/**
	 * There is no no-argument constructor, so every instance is built with both values.
	 */
	public ShareNewOrderAddrModel(String addr, int shareCar) {
		super();
		this.addr = addr;
		this.shareCar = shareCar;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getShareCar() {
		return shareCar;
	}

	public void setShareCar(int shareCar) {
		this.shareCar = shareCar;
	}
	
}
