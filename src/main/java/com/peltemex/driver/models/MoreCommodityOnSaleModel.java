/*
 * Extends BaseModel with a list of QueryCommodityOnSaleModel entries, and getData returns null
 * until setData is called.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QueryCommodityOnSale.
 */
public class MoreCommodityOnSaleModel extends BaseModel {
    private List<QueryCommodityOnSaleModel> data;

    public List<QueryCommodityOnSaleModel> getData() {
        return data;
    }

    public void setData(List<QueryCommodityOnSaleModel> data) {
        this.data = data;
    }
}
