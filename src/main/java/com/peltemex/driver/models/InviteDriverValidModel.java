/*
 * Extends BaseModel with a DataBean holding an int count and a list of order id Strings.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.INVITE_DRIVER_VALID_URL.
 */
public class InviteDriverValidModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored apart from orderIds, so it need not equal orderIds.size(); count 3 with a list of
         * 2 ids is kept as is.
         */
        private int count;
        private List<String> orderIds;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getOrderIds() {
            return orderIds;
        }

        public void setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
        }
    }
}
