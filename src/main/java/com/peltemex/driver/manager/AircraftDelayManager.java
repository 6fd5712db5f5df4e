/*
 * Sends a feedback request for a received push message to the server through a lazily created
 * singleton. Each request is tagged with AircraftDelayManagerCancel, so passing that constant to
 * cancelAll drops any that are still in flight.
 */
package com.peltemex.driver.manager;

import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ParamMap;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

public class AircraftDelayManager {

    private static AircraftDelayManager INSTANCE;
    public static final String AircraftDelayManagerCancel = "AircraftDelayManagerCancel";

    /**
     * Created on the first call and then reused, so callers share one instance.
     */
    public static final AircraftDelayManager getInstantce() {
        if (INSTANCE == null) {
            synchronized (AircraftDelayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AircraftDelayManager();
                }
            }
        }
        return INSTANCE;
    }

    public void responsePushEvent(PushMsgEvent event, String platType) {
        // The query carries the push id taken from the event and the caller's platform type.
        Map<String, String> params = new ParamMap().append("pushid", event.getPushId()).append("platformtype", platType).get();
        // The tag given here is what cancelAll matches against to cancel this request.
        NetUtils.getInstance().get(CarAPI.PUSH_EVENT_FEEDBACK, params, AircraftDelayManagerCancel, new BaseCallback<>());
    }

    public void cancelAll(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
