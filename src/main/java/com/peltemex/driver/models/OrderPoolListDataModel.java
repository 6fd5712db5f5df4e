/*
 * Pairs one list of pool orders with a notice string so both travel in one response. Both fields
 * may be null until set, and nothing here links them.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

public class OrderPoolListDataModel implements Serializable {
    private List<OrderPoolListModel> orders;

    private String notice;

    public List<OrderPoolListModel> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderPoolListModel> orders) {
        this.orders = orders;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
