/*
 * Holds one commodity as three strings, name, detail and url, with plain getters and setters;
 * unlike the reply models beside it, it does not extend BaseModel.
 */
package com.peltemex.driver.models;

public class QueryCommodityOnSaleModel {
    private String commodityDetail;
    private String commodityName;
    private String commodityUrl;

    public String getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(String commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }
}
