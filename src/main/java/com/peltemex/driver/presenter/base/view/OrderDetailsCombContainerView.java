package com.peltemex.driver.presenter.base.view;

import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.presenter.base.IBaseView;

/**
 * View contract for combined order details: the base loading and error callbacks plus delivery of
 * the loaded OrderDetailModel.
 */
public interface OrderDetailsCombContainerView extends IBaseView {
    void setCombOrderDetail(OrderDetailModel orderDetailModel);
}
