/*
 * Wraps a single DataBean that holds a bound account, an int bind status, a terms link and a
 * needAgree flag, each stored and returned unchanged.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERY_ZFB_BIND.
 */
public class QueryZFBBindResult extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bindAccount;
        /**
         * An int whose codes are not interpreted here; a reply that omits it leaves 0, the same as
         * an explicit 0.
         */
        private int bindStatus;
        private String termsUrl;
        /**
         * Reads false until set, so an absent flag looks the same as an explicit false.
         */
        private boolean needAgree;

        public String getBindAccount() {
            return bindAccount;
        }

        public void setBindAccount(String bindAccount) {
            this.bindAccount = bindAccount;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public String getTermsUrl() {
            return termsUrl;
        }

        public void setTermsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
        }

        public boolean isNeedAgree() {
            return needAgree;
        }

        public void setNeedAgree(boolean needAgree) {
            this.needAgree = needAgree;
        }
    }
}
