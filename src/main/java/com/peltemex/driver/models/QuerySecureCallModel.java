/*
 * Carries one DataBean with two text fields, secureNO and security, stored and returned as given
 * with no checks or conversion.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QuerySecureCall.
 */
public class QuerySecureCallModel extends BaseModel {
    /**
     * Stays null until setData is called, so getData can return null and callers must check it
     * before reading the two strings.
     */
    private QuerySecureCallModel.DataBean data;

    public QuerySecureCallModel.DataBean getData() {
        return data;
    }

    public void setData(QuerySecureCallModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String secureNO;
        private String security;

        public String getSecureNO() {
            return secureNO;
        }

        public void setSecureNO(String secureNO) {
            this.secureNO = secureNO;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }
    }
}
