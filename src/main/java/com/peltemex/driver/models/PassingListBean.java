/*
 * Holds one passing-position text, null until set; it is a separate type from the nested
 * OrdersBean.PassingListBean, even though both have the same field.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class PassingListBean implements Serializable {
    private String passingPosition;

    public String getPassingPosition() {
        return passingPosition;
    }

    public void setPassingPosition(String passingPosition) {
        this.passingPosition = passingPosition;
    }
}
