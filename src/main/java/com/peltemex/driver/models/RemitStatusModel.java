/*
 * Wraps one DataBean that pairs an int status code with a text description, both stored and
 * returned as given.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QueryRemitStatus.
 */
public class RemitStatusModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 when the reply omits it, which cannot be told apart from a real status of 0.
         */
        private int status;
        private String statusDesc;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }
}
