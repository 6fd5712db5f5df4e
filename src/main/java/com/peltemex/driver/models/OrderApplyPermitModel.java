/*
 * Extends BaseModel with a DataBean of an int status and a msg String.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.ORDER_APPLY_PERMIT_URL.
 */
public class OrderApplyPermitModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String msg;
        /**
         * 0 until set, and this class reads no meaning into it, so callers compare it against
         * their own values.
         */
        private int status;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
