/*
 * Holds a carpool account reply as a plain object graph: the outer model carries one DataBean,
 * which holds an amount string and two lists of entries, one for expenditure and one for income.
 * Every member is a getter or setter over a private field, with no checks or conversion, so
 * callers read back exactly what was set, including null. The two entry types have the same three
 * string fields but are separate classes, so a list of one cannot be assigned where the other is
 * expected.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.PeltemexCarpoolCarpoolAccountDetail.
 */
public class QueryCarpoolAccountDetailModel extends BaseModel {
    /**
     * Null until setData is called, so a call such as getData().getAccountAmount() throws
     * NullPointerException if data was never set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a String, not a number, so the amount reaches the caller as sent and any
         * arithmetic on it needs parsing first.
         */
        private String accountAmount;
        /**
         * Either list may be null if never set, and each getter returns the same list object that
         * was set, so changes through it show in this bean.
         */
        private List<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> expendDetail;
        private List<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> incomeDetail;

        public String getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(String accountAmount) {
            this.accountAmount = accountAmount;
        }

        public List<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> getExpendDetail() {
            return expendDetail;
        }

        public void setExpendDetail(List<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> expendDetail) {
            this.expendDetail = expendDetail;
        }

        public List<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> getIncomeDetail() {
            return incomeDetail;
        }

        public void setIncomeDetail(List<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> incomeDetail) {
            this.incomeDetail = incomeDetail;
        }

        /**
         * Entry of the expenditure list; its field names match IncomeDetailBean one for one,
         * incomeName included.
         */
        public static class ExpendDetailBean {
            private String accountDesc;
            private String accountPeriod;
            private String incomeName;

            public String getAccountDesc() {
                return accountDesc;
            }

            public void setAccountDesc(String accountDesc) {
                this.accountDesc = accountDesc;
            }

            public String getAccountPeriod() {
                return accountPeriod;
            }

            public void setAccountPeriod(String accountPeriod) {
                this.accountPeriod = accountPeriod;
            }

            public String getIncomeName() {
                return incomeName;
            }

            public void setIncomeName(String incomeName) {
                this.incomeName = incomeName;
            }
        }

        public static class IncomeDetailBean {
            private String accountDesc;
            private String accountPeriod;
            private String incomeName;

            public String getAccountDesc() {
                return accountDesc;
            }

            public void setAccountDesc(String accountDesc) {
                this.accountDesc = accountDesc;
            }

            public String getAccountPeriod() {
                return accountPeriod;
            }

            public void setAccountPeriod(String accountPeriod) {
                this.accountPeriod = accountPeriod;
            }

            public String getIncomeName() {
                return incomeName;
            }

            public void setIncomeName(String incomeName) {
                this.incomeName = incomeName;
            }
        }
    }
}
