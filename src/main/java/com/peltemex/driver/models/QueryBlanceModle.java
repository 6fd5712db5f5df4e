/*
 * Wraps a DataBean with a balance description, an overall status, and for each of two payment
 * channels an int binding status paired with a display name. Only the two channel statuses have
 * matching text fields; the overall status has none. No code here keeps an int and its name in
 * step, so setting one leaves the other as it was.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.DRIVE_BALANCE_QUERY.
 */
public class QueryBlanceModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 when unset, so an unset status cannot be told apart from an explicit 0.
         */
        private int alipayBindStatus;
        private String alipayBindStatusName;
        /**
         * Description text only; this bean has no numeric balance field.
         */
        private String balanceDesc;
        private int bankCardBindStatus;
        private String bankCardBindStatusName;
        private int status;

        public int getAlipayBindStatus() {
            return alipayBindStatus;
        }

        public void setAlipayBindStatus(int alipayBindStatus) {
            this.alipayBindStatus = alipayBindStatus;
        }

        public String getAlipayBindStatusName() {
            return alipayBindStatusName;
        }

        public void setAlipayBindStatusName(String alipayBindStatusName) {
            this.alipayBindStatusName = alipayBindStatusName;
        }

        public String getBalanceDesc() {
            return balanceDesc;
        }

        public void setBalanceDesc(String balanceDesc) {
            this.balanceDesc = balanceDesc;
        }

        public int getBankCardBindStatus() {
            return bankCardBindStatus;
        }

        public void setBankCardBindStatus(int bankCardBindStatus) {
            this.bankCardBindStatus = bankCardBindStatus;
        }

        public String getBankCardBindStatusName() {
            return bankCardBindStatusName;
        }

        public void setBankCardBindStatusName(String bankCardBindStatusName) {
            this.bankCardBindStatusName = bankCardBindStatusName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
