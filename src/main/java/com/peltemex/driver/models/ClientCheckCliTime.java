/*
 * Carries an int alert and an alertMsg string inside a nested DataBean.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.DriverClientCheckCliTime.
 */
public class ClientCheckCliTime extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * alert is a bare int read as is; when unset it is 0 and alertMsg is null.
         */
        private int alert;
        private String alertMsg;

        public int getAlert() {
            return alert;
        }

        public void setAlert(int alert) {
            this.alert = alert;
        }

        public String getAlertMsg() {
            return alertMsg;
        }

        public void setAlertMsg(String alertMsg) {
            this.alertMsg = alertMsg;
        }
    }
}
