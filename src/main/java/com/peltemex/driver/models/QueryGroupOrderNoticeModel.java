/*
 * Holds a reply whose payload is a single string in data, null until set.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERY_GROUP_ORDER_NOTIC.
 */
public class QueryGroupOrderNoticeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
