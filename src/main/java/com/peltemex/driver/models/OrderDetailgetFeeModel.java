/*
 * Wraps a single DataBean that holds one int field and three separate remark texts, one general
 * and one each for the customer and the driver. No remark falls back to another, so each getter
 * returns only its own field, or null if that field was never set.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.WAIT_GET_FEE.
 */
public class OrderDetailgetFeeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive, so it reads 0 both when it was set to 0 and when it was never set, and
         * callers cannot tell the two apart.
         */
        private int peltemex;
        private String remark;
        private String remarkCustomer;
        private String remarkDriver;

        public int getPeltemex() {
            return peltemex;
        }

        public void setPeltemex(int peltemex) {
            this.peltemex = peltemex;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemarkCustomer() {
            return remarkCustomer;
        }

        public void setRemarkCustomer(String remarkCustomer) {
            this.remarkCustomer = remarkCustomer;
        }

        public String getRemarkDriver() {
            return remarkDriver;
        }

        public void setRemarkDriver(String remarkDriver) {
            this.remarkDriver = remarkDriver;
        }
    }
}
