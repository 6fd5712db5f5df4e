/*
 * Wraps a DataBean with an account name, a payment account, an amount and a payment binding
 * status. The amount is text rather than a number, and the binding status is an int with no
 * constants defined here.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.PeltemexCarpoolqueryAccount.
 */
public class QueryAccountModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, so any sum or comparison needs parsing first, and an unset value gives null
         * rather than zero.
         */
        private String accountAmount;
        private String name;
        private String paymentAccount;
        /**
         * Reads 0 when unset, and this class gives its values no meaning.
         */
        private int paymentBindStatus;

        public String getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(String accountAmount) {
            this.accountAmount = accountAmount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPaymentAccount() {
            return paymentAccount;
        }

        public void setPaymentAccount(String paymentAccount) {
            this.paymentAccount = paymentAccount;
        }

        public int getPaymentBindStatus() {
            return paymentBindStatus;
        }

        public void setPaymentBindStatus(int paymentBindStatus) {
            this.paymentBindStatus = paymentBindStatus;
        }
    }
}
