/*
 * Posts a page index to the pooled-order endpoint and returns a list of orders plus a notice text.
 * The nested listener reads data itself. When data is present, it parses data.orders into a list
 * and passes it with data.notice to the two-argument callback, without checking code. When data is
 * absent, the base parsing runs instead.
 */
package com.peltemex.driver.network.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.OrderPoolListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;
import com.peltemex.driver.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求未被接单的订单
 */
public class QueryAllPooledOrdersRequest extends JsonObjectRequest {
    static final String TAG = QueryAllPooledOrdersRequest.class.getSimpleName();
    private int pageindex;

    public QueryAllPooledOrdersRequest(int pageindex,
                                       QueryOrderListener listener) {
        super(Method.POST, CarAPI.QUERY_POOlEDORDER, listener, listener);
        this.pageindex = pageindex;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as decimal text, e.g. page 2 becomes "2".
        params.put("pageindex", "" + pageindex);
        return params;
    }

    public static abstract class QueryOrderListener extends VolleyToModelListener<OrderPoolListModel> {

        public QueryOrderListener() {
            super(OrderPoolListModel.class);
        }

        public abstract void onResponseSuccess(List<OrderPoolListModel> list, String waringNoticeMsg);

        @Override
        public void onResponse(JSONObject jsonObject) {

            LogUtil.d(TAG, "JSONObject @@ " + jsonObject);
            if (jsonObject.containsKey("data")) {
                JSONObject subJson = jsonObject.getJSONObject("data");
                // When data is present but null, no callback runs at all, and the base handling
                // (update dialog, logout on -999 or -998) is skipped as well.
                if (subJson != null) {
                    onResponseSuccess(JSONArray.parseArray(subJson.getString("orders"), OrderPoolListModel.class), subJson.getString("notice"));
                }
            } else {
                super.onResponse(jsonObject);
            }
        }

        @Override
        public void onResponseSuccess(OrderPoolListModel orderPoolListModel) {
            // Reached only through the base path, where no data was present, so success there
            // yields an empty list and an empty notice.
            onResponseSuccess(new ArrayList<OrderPoolListModel>(0),"");
        }
    }
}
