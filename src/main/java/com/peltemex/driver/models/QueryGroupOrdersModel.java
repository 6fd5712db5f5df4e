/*
 * Carries a PushOrderEvent as data, the same payload type as QueryNewOrderDetailsModel; getData
 * returns null until set.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushOrderEvent;

/**
 * Reply of CarAPI.QUERY_GROUPORDERS.
 */
public class QueryGroupOrdersModel extends BaseModel {
    private PushOrderEvent data;

    public PushOrderEvent getData() {
        return data;
    }

    public void setData(PushOrderEvent data) {
        this.data = data;
    }
}
