/*
 * Fetches combined order details for a view, but only with a network connection. Offline, the view
 * gets the localized network error and the call stops. Otherwise the view shows loading and the
 * order number and tag go to the request step.
 */
package com.peltemex.driver.presenter;

import android.content.Context;

import com.peltemex.driver.R;
import com.peltemex.driver.presenter.base.BasePresenter;
import com.peltemex.driver.presenter.base.view.OrderDetailsCombContainerView;

public class OrderDetailsCombContainerPresenter extends BasePresenter<OrderDetailsCombContainerView> {

    public OrderDetailsCombContainerPresenter(Context context, OrderDetailsCombContainerView view) {
        super(context, view);
    }

    public void getCombOrderDetailsInfo(String orderNum, String tag) {
        // Returning here means showLoading never runs on the offline path, so that path never
        // leaves a loading state to clear.
        if (!checkNetWork()) {
            mView.onError(mContext.getString(R.string.error_network));
            return;
        }
        mView.showLoading();
        requestGrabDetail(orderNum, tag);
    }

    private void requestGrabDetail(String orderNum, String tag) {
    }
}
