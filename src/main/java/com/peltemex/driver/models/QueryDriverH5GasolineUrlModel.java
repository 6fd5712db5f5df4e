/*
 * Holds a reply whose only payload is one url string inside DataBean, reached through
 * getData().getH5GasolineUrl(), which throws NullPointerException if data was never set.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QueryDriverH5GasolineUrl.
 */
public class QueryDriverH5GasolineUrlModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String h5GasolineUrl;

        public String getH5GasolineUrl() {
            return h5GasolineUrl;
        }

        public void setH5GasolineUrl(String h5GasolineUrl) {
            this.h5GasolineUrl = h5GasolineUrl;
        }
    }
}
