/*
 * Wraps a DataBean that pairs an alert message with an int restriction level, both stored as given
 * with no range check.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.CHECK_UPDATE_STATUS.
 */
public class OrderUpdateStateCheckModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String alertMsg;
        /**
         * Reads 0 when unset, and this class defines no valid range or meaning for the level
         * values.
         */
        private int restrictLevel;

        public String getAlertMsg() {
            return alertMsg;
        }

        public void setAlertMsg(String alertMsg) {
            this.alertMsg = alertMsg;
        }

        public int getRestrictLevel() {
            return restrictLevel;
        }

        public void setRestrictLevel(int restrictLevel) {
            this.restrictLevel = restrictLevel;
        }
    }
}
