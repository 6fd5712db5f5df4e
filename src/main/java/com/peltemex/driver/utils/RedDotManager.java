/*
 * Turns a carpool new-order response into a RedDotModel event on the default EventBus when the
 * response carries a non-empty hotDot value.
 */
package com.peltemex.driver.utils;

import android.text.TextUtils;

import com.peltemex.driver.models.CarpoolNewOrderModel;
import com.peltemex.driver.models.RedDotModel;

import de.greenrobot.event.EventBus;

public class RedDotManager {
    public static final String NEW_ORDER = "newOrder";
    public static final String NEW_DAILY_LINE = "newDailyLine";
    public static final String NEW_CAR_POOL_ORDER = "newCarpoolOrder";

    private static RedDotManager instance;

    private RedDotManager() {

    }

    /**
     * Lazy singleton that holds no state beyond the instance itself.
     */
    public static RedDotManager getInstance() {
        if (instance == null) {
            instance = new RedDotManager();
        }

        return instance;
    }

    public void update(CarpoolNewOrderModel model) {
        // Null models or data and an empty hotDot post nothing; matchedId is passed through even
        // when it is null or empty.
        if (model == null || model.getData() == null) {
            return;
        }

        CarpoolNewOrderModel.DataBean data = model.getData();
        String hotDot = data.getHotDot();
        String matchedId = data.getMatchedId();
        if (TextUtils.isEmpty(hotDot)) {
            return;
        }

        RedDotModel redDotModel = new RedDotModel(hotDot, matchedId);
        EventBus.getDefault().post(redDotModel);
    }
}
