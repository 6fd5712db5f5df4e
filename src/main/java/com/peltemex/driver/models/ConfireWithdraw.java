/*
 * Holds a withdrawal summary as five Strings in a Serializable DataBean: applied amount, fee,
 * withdrawn amount, name and payment account.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Reply of CarAPI.PeltemexCarpoolConfireWithdraw.
 */
public class ConfireWithdraw extends BaseModel {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Amounts and fee are Strings, so any check that withdrawAmount equals applyAmount minus
         * fee, or any sum, must parse them first; nothing here relates the three.
         */
        private String applyAmount;
        private String fee;
        private String name;
        private String paymentAccount;
        private String withdrawAmount;

        public String getApplyAmount() {
            return applyAmount;
        }

        public void setApplyAmount(String applyAmount) {
            this.applyAmount = applyAmount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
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

        public String getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setWithdrawAmount(String withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }
    }
}
