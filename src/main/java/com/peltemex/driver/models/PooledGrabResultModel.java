/*
 * Wraps a DataBean that carries a single waitSeconds value.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERY_POOLED_ORDER_GrabResult.
 */
public class PooledGrabResultModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Whole seconds held as an int that reads 0 when unset; nothing here rejects negative
         * values or converts them, so a timer needing milliseconds must multiply (5 becomes 5000).
         */
        private int waitSeconds;

        public int getWaitSeconds() {
            return waitSeconds;
        }

        public void setWaitSeconds(int waitSeconds) {
            this.waitSeconds = waitSeconds;
        }
    }
}
