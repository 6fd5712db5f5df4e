/*
 * Turns local push models of the carpool type into SPushModel events on the default EventBus,
 * tagged "localpush"; any other push type is ignored. The lazily created singleton holds no state.
 */
package com.peltemex.driver.push.service.localpush;

import com.peltemex.driver.models.LocalPushModel;
import com.peltemex.driver.models.SPushModel;

import de.greenrobot.event.EventBus;

public class LocalPushManager {
    private static LocalPushManager instance;

    private static final String TAG = "LocalPushManager";

    private static final String PUSH_TYPE_NEW_CAR_POOL = "CARPOOL_PUSH";

    private LocalPushManager() {
    }

    public static LocalPushManager getInstance() {
        if (instance == null) {
            instance = new LocalPushManager();
        }
        return instance;
    }

    public void handleLocalPushMessage(LocalPushModel localPushModel) {
        // The constant is on the left of equals, so a null push type simply fails the match
        // instead of throwing.
        if (PUSH_TYPE_NEW_CAR_POOL.equals(localPushModel.getPushType())) { //新拼车时处理
            EventBus.getDefault().post(new SPushModel(localPushModel.getPushData(), "localpush"));
        }
    }


}
