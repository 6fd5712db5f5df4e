/*
 * Carries one int order status through a getter and setter; unset reads 0.
 */
package com.peltemex.driver.models;

public class ChangeOrderStatus {
    private int oderstatus;

    public int getOderstatus() {
        return oderstatus;
    }

    public void setOderstatus(int oderstatus) {
        this.oderstatus = oderstatus;
    }
}
