/*
 * Adds two public string fields, a sort description and a sort label, to the IServiceListModel
 * type; both are read and written directly.
 */
package com.peltemex.driver.models;

public class ServiceListStick implements IServiceListModel{
	public String sortDesc;
	public String sortLabel;
}
