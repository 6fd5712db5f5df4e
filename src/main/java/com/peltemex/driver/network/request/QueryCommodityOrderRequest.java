/*
 * Posts an order id to the commodity-order query endpoint. The nested listener turns data into a
 * list of commodity orders for the list callback.
 */
package com.peltemex.driver.network.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询物流母订单信息
 */
public class QueryCommodityOrderRequest extends JsonObjectRequest
{
    private String orderId;

    public QueryCommodityOrderRequest(String orderId, VolleyToModelListener<CommodityOrderModel> listener)
    {
        super(Method.POST, CarAPI.QueryCommodityOrder, listener, listener);
        this.orderId = orderId;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return params;
    }

    public static abstract class QueryCommodityOrderListener extends VolleyToModelListener<CommodityOrderModel> {

        public QueryCommodityOrderListener() {
            super(CommodityOrderModel.class);
        }

        public abstract void onResponseSuccess(List<CommodityOrderModel> list);

        @Override
        public void onResponse(JSONObject jsonObject) {
            // data must be a JSON array. If it is not, is null, or parsing fails, the response
            // goes through the base parsing instead. Code is not checked.
            if (jsonObject.containsKey("data")) {
                // Stays null when data is null or reading it as an array throws, and that null
                // selects the base fallback below.
                List<CommodityOrderModel> list = null;
                try {
                    JSONArray s = jsonObject.getJSONArray("data");

                    if (s != null) {
                        // An empty array gives an empty list, which still counts as success.
                        list = JSONArray.parseArray(s.toString(), CommodityOrderModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list != null) {
                    onResponseSuccess(list);
                } else {
                    // In the fallback, the base step reads data as an object. A null data makes
                    // that fail, so code becomes 0 and onResponseFailed runs. An object data can
                    // parse and, with code 1, reach the single-model success below.
                    super.onResponse(jsonObject);
                }
            } else {
                super.onResponse(jsonObject);
            }
        }

        @Override
        public void onResponseSuccess(CommodityOrderModel commodityOrderModel) {
            // The parsed single model is dropped; the list callback gets an empty list.
            onResponseSuccess(new ArrayList<CommodityOrderModel>(0));
        }
    }
}
