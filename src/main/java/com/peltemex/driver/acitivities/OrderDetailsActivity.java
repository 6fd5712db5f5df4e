package com.peltemex.driver.acitivities;

import com.peltemex.driver.models.PickStationModel;

/**
 * The order screen that callers start to serve an order: the same screen as
 * OrderDetailsCombContainerActivity, which reads their "extra_order_id" and hosts the order fragment.
 */
public class OrderDetailsActivity extends OrderDetailsCombContainerActivity {

    public interface OnQueryPickStationCallback {
        void onQueryPickStationSuccess(PickStationModel model);
    }
}
