/*
 * Reports a push message id and its platform type to the push feedback endpoint.
 */
package com.peltemex.driver.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class PushEventFeedbackRequest extends JsonObjectRequest {
    private String pushId;
    private String platformtype;

    public PushEventFeedbackRequest(String pushId, String platformtype) {
        // Passes null for both the response listener and the error listener.
        this(pushId, platformtype, null, null);
    }

    public PushEventFeedbackRequest(String pushId, String platformtype, Response.Listener listener, VolleyErrorListener errorListener) {
        // Uses the base constructor that takes no explicit method, unlike the POST requests that
        // pass Method.POST.
        super(CarAPI.PUSH_EVENT_FEEDBACK, listener, errorListener);
        this.pushId = pushId;
        this.platformtype = platformtype;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pushid", pushId);
        params.put("platformtype", platformtype);
        return params;
    }
}
