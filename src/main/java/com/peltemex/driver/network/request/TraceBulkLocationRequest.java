/*
 * Posts a batch of location points as one JSON array string under the locas form field. Replies go
 * to the given model listener, while errors go to a fresh VolleyErrorListener that shows a toast
 * instead of the listener's own error handling.
 */
package com.peltemex.driver.network.request;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.TraceLatLonModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyErrorListener;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量提交用户地理位置信息请求
 */
public class TraceBulkLocationRequest extends JsonObjectRequest {
    static final String TAG = TraceBulkLocationRequest.class.getSimpleName();

    private final List<TraceLatLonModel> tempList;

    public TraceBulkLocationRequest(List<TraceLatLonModel> tempList,
    		VolleyToModelListener<BaseModel> listener) {
        super(Method.POST, CarAPI.TRACE_BULK_LOCATION_URL, listener,VolleyErrorListener.newInstance());
        this.tempList = tempList;
    }
    
    @Override
	protected Map<String, String> getPostParams() throws AuthFailureError {

        try {
            Map<String, String> params = new HashMap<String, String>();
            // The list is serialized when the params are read, not at construction, so changes
            // made to the same list object in between are sent. If serialization throws, null is
            // returned.
            params.put("locas", JSONArray.toJSONString(tempList));
            return params;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

	}

    /**
     * Returns the same list object the constructor received.
     */
    public List<TraceLatLonModel> getTempList() {
        return tempList;
    }

}
