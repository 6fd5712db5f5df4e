/*
 * Posts a status change to CarAPI.UPDATE_ORDER_STATE for either an order id or a shareid,
 * depending on which constructor was used, and attaches the latest locate time.
 */
package com.peltemex.driver.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.Map;

public class UpdateOrderStateRequest extends JsonObjectRequest {
    static final String TAG = UpdateOrderStateRequest.class.getSimpleName();
    private int state;
    private String orderId;

    private String shareid;

    public UpdateOrderStateRequest(int state, String orderId, VolleyToModelListener<OrderStatusModel> listener) {
        super(CarAPI.UPDATE_ORDER_STATE, listener, listener);
        this.state = state;
        this.orderId = orderId;
    }

    /**
     * The parameter order (String first, then int) is what tells this constructor apart from the
     * order-id one. It leaves orderId null, so getOrderId returns null for such requests.
     */
    public UpdateOrderStateRequest(String shareid, int state, VolleyToModelListener<OrderStatusModel> listener) {
        super(CarAPI.UPDATE_ORDER_STATE, listener, listener);
        this.state = state;
        this.shareid = shareid;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(state));
        // Empty ids are left out, so a request built from a shareid sends only status, shareid and
        // locateTime.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderid", String.valueOf(orderId));
        }

        if (!TextUtils.isEmpty(shareid)) {
            params.put("shareid", String.valueOf(shareid));
        }
        // The locate time is read from the LocationManager singleton when the parameters are
        // built, not when the request is constructed.
        params.put("locateTime", String.valueOf(LocationManager.getInstance().getLocateTime()));
        return params;
    }

    public String getOrderId() {
        return orderId;
    }
}
