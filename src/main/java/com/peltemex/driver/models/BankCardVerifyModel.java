/*
 * Reply bean for a bank-card bind check. Its only payload is the card's bankAccount string inside
 * data, which is null when the reply has no data.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.BANKCARD_BIND_VERIFY.
 */
public class BankCardVerifyModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bankAccount;

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }
    }
}
