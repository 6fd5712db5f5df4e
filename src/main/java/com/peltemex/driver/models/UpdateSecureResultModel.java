/*
 * Carries the reply of an insurance update: a nested data object with one status description
 * string, on top of BaseModel's fields.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.UPDATE_INSURANCE.
 */
public class UpdateSecureResultModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set, as is data itself.
         */
        private String statusDesc;

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }
}
