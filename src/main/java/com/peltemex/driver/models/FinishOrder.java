/*
 * Extends BaseModel with a DataBean wrapping a list of OrderListModel entries, read as
 * getData().getOrders().
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QueryDriverCompletedOrders.
 */
public class FinishOrder extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The setter stores the list reference and the getter returns it, so a change a caller
         * makes to the list is seen by every holder of this bean.
         */
        private List<OrderListModel> orders;

        public List<OrderListModel> getOrders() {
            return orders;
        }

        public void setOrders(List<OrderListModel> orders) {
            this.orders = orders;
        }
    }
}
