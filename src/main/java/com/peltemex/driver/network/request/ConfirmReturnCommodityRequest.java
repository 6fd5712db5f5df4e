/*
 * Posts a commodity order id and a return quantity to the return-confirmation endpoint. One
 * listener takes both the reply and any Volley error.
 */
package com.peltemex.driver.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.ConfirmReturnCommodityModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 退货确认接口
 */
public class ConfirmReturnCommodityRequest extends JsonObjectRequest
{
    private String commodityOrderId;
    private int returnNum;

    public ConfirmReturnCommodityRequest(String commodityOrderId, int returnNum, VolleyToModelListener<ConfirmReturnCommodityModel> listener)
    {
        super(Method.POST, CarAPI.QuerryConfirmReturnCommodity, listener, listener);
        this.commodityOrderId = commodityOrderId;
        this.returnNum = returnNum;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commodityOrderId", commodityOrderId);
        // All values in this map are strings, so the count goes as decimal text, e.g. 3 becomes
        // "3".
        params.put("returnNum", String.valueOf(returnNum));
        return params;
    }
}
