/*
 * Pairs a type string with a matchedId string; both are set in the constructor and can be changed
 * afterwards through setters.
 */
package com.peltemex.driver.models;

/**
 * 红点，数据实体
 *
 */
public class RedDotModel {
	
	private String type;
	private String matchedId;
	
	/**
	 * This is the only constructor, so each instance is given both values up front, though either
	 * may be null.
	 */
	public RedDotModel(String type, String matchedId) {
		super();
		this.type = type;
		this.matchedId = matchedId;
	}
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMatchedId() {
		return matchedId;
	}
	public void setMatchedId(String matchedId) {
		this.matchedId = matchedId;
	}

}
