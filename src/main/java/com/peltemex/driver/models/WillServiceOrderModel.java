/*
 * Bare public-field holder for an order's id, status, service time and related values.
 */
package com.peltemex.driver.models;

public class WillServiceOrderModel {
    public String orderId;
    public int status;
    public String serviceTime;
    public String prodTypeName;
    public int isRemind;
    public String shareId;
}
