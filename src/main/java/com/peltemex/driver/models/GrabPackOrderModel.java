/*
 * Extends BaseModel with a DataBean holding one String, newPackOrderIds, reached as
 * getData().getNewPackOrderIds().
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.GRAB_PACK_ORDER.
 */
public class GrabPackOrderModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A single String despite the plural name, so any splitting into separate ids is left to
         * the caller.
         */
        private String newPackOrderIds;

        public String getNewPackOrderIds() {
            return newPackOrderIds;
        }

        public void setNewPackOrderIds(String newPackOrderIds) {
            this.newPackOrderIds = newPackOrderIds;
        }
    }
}
