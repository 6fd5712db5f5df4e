/*
 * Bundles a user name, start and end locations and an order id; the constructor sets all four
 * together, but they remain public, non-final fields that any caller can reassign.
 */
package com.peltemex.driver.models;

public class UserSelectModel {
    public String userName;
    public String startLoc;
    public String endLoc;
    public String orderId;

    public UserSelectModel(String userName,String startLoc,String endLoc,String orderId) {
        this.userName = userName;
        this.startLoc = startLoc;
        this.endLoc = endLoc;
        this.orderId = orderId;
    }
}
