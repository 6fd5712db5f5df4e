/*
 * Asks the order-detail endpoint for one order. It sends the order id, a 0/1 new-order flag and,
 * when given, the ids of the previous and next orders. The same listener receives both the parsed
 * detail and any Volley error.
 */
package com.peltemex.driver.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器发送查询单个订单的信息
 */
public class QueryOrderInfoRequest extends JsonObjectRequest
{
    static final String TAG = QueryOrderInfoRequest.class.getSimpleName();
    private final String orderId;
    private int mNewOrder;
    private String prevOrderId;
    private String nextOrderId;

    public QueryOrderInfoRequest(String orderId, VolleyToModelListener<OrderDetailModel> listener)
    {
        this(false, orderId, listener);
    }

    public QueryOrderInfoRequest(boolean newOrder, String orderId, VolleyToModelListener<OrderDetailModel> listener)
    {
        super(CarAPI.QUERY_DRIVER_ORDER_DETAIL_URL, listener, listener);
        this.orderId = orderId;
        // true is sent as "1", false as "0".
        mNewOrder = newOrder ? 1 : 0;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        params.put("neworder", String.valueOf(mNewOrder));
        // Null or empty neighbour ids are left out of the params entirely rather than sent blank.
        // The two- and three-argument constructors never set them.
        if (!TextUtils.isEmpty(prevOrderId))
        {
            params.put("prevOrderId", prevOrderId);
        }
        if (!TextUtils.isEmpty(nextOrderId))
        {
            params.put("nextOrderId", nextOrderId);
        }
        return params;
    }

    /**
     * The only constructor that fills prevOrderId and nextOrderId. It assigns the fields itself
     * instead of chaining to the other constructors.
     */
    public QueryOrderInfoRequest(boolean newOrder, String orderId, String prevOrderId, String nextOrderId, VolleyToModelListener<OrderDetailModel> listener)
    {
        super(CarAPI.QUERY_DRIVER_ORDER_DETAIL_URL, listener, listener);
        this.orderId = orderId;
        mNewOrder = newOrder ? 1 : 0;
        this.prevOrderId = prevOrderId;
        this.nextOrderId = nextOrderId;
    }
}
