/*
 * Sends a push token and platform type to the push-binding endpoint and only logs the outcome.
 * startPushServiceRegisterTask builds the request and queues it through RequestManager, so
 * RequestManager.init must have run. A nested listener parses the reply into a plain BaseModel,
 * while errors go to a fresh VolleyErrorListener that shows a toast.
 */
package com.peltemex.driver.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.RequestManager;
import com.peltemex.driver.network.VolleyErrorListener;
import com.peltemex.driver.network.VolleyToModelListener;
import com.peltemex.driver.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求绑定推送
 */
public class PushServiceRegisterRequest extends JsonObjectRequest {
    static final String TAG = PushServiceRegisterRequest.class.getSimpleName();

    private String platformtype;
    private String pushtoken;


    public PushServiceRegisterRequest(String platformtype, String token) {
        super(CarAPI.BIND_PUSH_URL, new PushServiceRegisterListener(), VolleyErrorListener.newInstance());
        this.platformtype = platformtype;
        this.pushtoken = token;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", pushtoken);
        params.put("platformtype", platformtype);
        return params;
    }

    public static void startPushServiceRegisterTask(String platformtype, String token) {
        RequestManager.addRequest(new PushServiceRegisterRequest(platformtype, token));
        LogUtil.e(TAG, "platformtype" + platformtype + "pushtoken" + token);
    }

    static class PushServiceRegisterListener extends VolleyToModelListener<BaseModel> {
        public PushServiceRegisterListener() {
            super(BaseModel.class);
        }

        @Override
        public void onResponseSuccess(BaseModel baseModel) {
            LogUtil.e(TAG, getDescription() + "成功@@");
        }

        @Override
        public void onResponseFailed(BaseModel baseModel) {
            LogUtil.e(TAG, getDescription() + "失败@@");
        }

    }

    private static String getDescription() {
        // Evaluated when the reply is handled, not when the request was sent, so a login state
        // change in between alters the logged wording.
        return HLApplication.getInstance().loggedIn() ? "绑定" : "解绑";
    }
}
