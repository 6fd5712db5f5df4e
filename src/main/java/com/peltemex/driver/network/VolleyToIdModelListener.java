/*
 * Extends the JSON-to-model listener with an order id fixed at construction, which subclasses can
 * read back through getOrderId when a reply arrives.
 */
package com.peltemex.driver.network;

import com.peltemex.driver.models.BaseModel;

/**
 * 附带订单号的模型监听器
 */
public abstract class VolleyToIdModelListener<T extends BaseModel> extends VolleyToModelListener<T>
{
    private String orderId;

    public VolleyToIdModelListener(Class<T> modeClass, String orderId)
    {
        super(modeClass);
        this.orderId = orderId;
    }

    @Override
    public void onResponseFailed(T t)
    {
        super.onResponseFailed(t);
    }


    public String getOrderId()
    {
        return orderId;
    }

}
