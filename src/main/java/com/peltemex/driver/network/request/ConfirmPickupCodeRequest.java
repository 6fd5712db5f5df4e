/*
 * Posts a commodity order id to the pickup-code confirmation endpoint. One listener takes both the
 * parsed reply and any Volley error.
 */
package com.peltemex.driver.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.ConfirmPickupCodeModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 货物母订单提货码确认接口
 */
public class ConfirmPickupCodeRequest extends JsonObjectRequest
{
    private String commodityOrderId;

    public ConfirmPickupCodeRequest(String commodityOrderId, VolleyToModelListener<ConfirmPickupCodeModel> listener)
    {
        // The listener is passed twice, as response and error listener, because
        // VolleyToModelListener implements both interfaces.
        super(Method.POST, CarAPI.QuerryConfirmPickupCode, listener, listener);
        this.commodityOrderId = commodityOrderId;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commodityOrderId", commodityOrderId);
        return params;
    }
}
