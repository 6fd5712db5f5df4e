/*
 * Holds two strings, secureNO and security, each read and written through its own getter and
 * setter.
 */
package com.peltemex.driver.models;

public class SafeNumber{
	private String secureNO;

	public String getSecureNO() {
		return secureNO;
	}

	public void setSecureNO(String secureNO) {
		this.secureNO = secureNO;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	/**
	 * Declared after its accessors, this field is null until setSecurity is called.
	 */
	private String security;
}
