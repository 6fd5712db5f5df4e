/*
 * Holds the envelope code that CommonCallback treats as a successful reply.
 */
package com.peltemex.driver.okhttp;

public class RespCode {

	/**
	 * 标签：成功
	 */
	public static final int SUCCESS_CODE = 1;


}
