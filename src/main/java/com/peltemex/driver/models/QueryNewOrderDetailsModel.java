/*
 * Carries one PushOrderEvent as data, the same type QueryGroupOrdersModel holds; getData returns
 * null until set.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushOrderEvent;

/**
 * Reply of CarAPI.QueryNewOrderDetails.
 */
public class QueryNewOrderDetailsModel extends BaseModel {
    private PushOrderEvent data;

    public PushOrderEvent getData() {
        return data;
    }

    public void setData(PushOrderEvent data) {
        this.data = data;
    }
}
