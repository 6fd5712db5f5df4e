/*
 * Drives one order's detail screen for the driver. It takes the order from the fragment arguments
 * or fetches it by id, shows a status-dependent submit button, and on a click reports the order's
 * state to the server. requestGrabDetail and reportOrderState are the two network calls. Both are
 * tagged with nnid, and both write mOrderDetailModel, which every status check reads.
 * reportOrderLocation starts the tracking service at status 4 and stops it at status 7. Subclasses
 * get onSuccess after a report succeeds.
 */
package com.peltemex.driver.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderChangeItemActivity;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public abstract class AbsOrderStateFragment extends AbsLoadStateFragment {
    private TextView btnText;
    protected OrderDetailModel mOrderDetailModel;
    protected String orderId;
    private View bottomLayout;
    /**
     * Argument key for a serialized OrderDetailModel. reportOrderState writes the updated model
     * back under this key, so a recreated fragment starts from the latest status.
     */
    public static final String EXTRAT_ORDER_DETAIL = "extrat_order_detail";
    private final static String TAG = "GrabOrderDetailFragment";
    /**
     * Location cached for the status 2 confirmation. It is cleared after each dialog so the next
     * click fetches a fresh fix.
     */
    private AMapLocation mAMapLocation = null;

    /**
     * Called after a state report succeeds, and only while the fragment is still added.
     */
    protected abstract void onSuccess();

    @Override
    protected int getContentResId() {
        // The scroll view is the part the load helper replaces with loading and error states.
        return R.id.scrollView;
    }

    protected boolean showRoute() {
        return false;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        btnText = (TextView) view.findViewById(R.id.btn_submit);
        bottomLayout = view.findViewById(R.id.btn_submit);
        // getArguments must be non-null. When a model is present the screen renders at once with
        // no request. Otherwise the id under "extra_order_id" is fetched and the loading state is
        // shown meanwhile.
        OrderDetailModel orderDetailModel = (OrderDetailModel) getArguments().getSerializable(
                EXTRAT_ORDER_DETAIL);
        if (orderDetailModel != null) {
            mOrderDetailModel = orderDetailModel;
            orderId = orderDetailModel.getOrderId();
            updateDisplay();
        } else {
            orderId = getArguments().getString("extra_order_id");
            LogUtil.v(TAG, "orderId = " + orderId);
            requestGrabDetail(orderId);
        }
    }

    @Override
    protected void registerListens() {
        registerListener(R.id.btn_submit);
    }

    /**
     * Needs a non-null mOrderDetailModel. It runs from findViews or after a successful fetch.
     */
    private void updateDisplay() {
        LogUtil.v(TAG, "mOrderDetailModel = " + mOrderDetailModel);
        btnText.setText(mOrderDetailModel.getStatusBtnTxt());
        // Syncs the location service with the current status before the header is updated.
        reportOrderLocation();
        if (isAdded()) {
            // For statuses 7, 6 and 4 the right header title is cleared. Any other status shows
            // the reassign text, which onRightViewClick handles.
            if (7 == getStatus() || 6 == getStatus() || 4 == getStatus()) {
                enableRight(false);
            } else {
                enableRight(true, getString(R.string.driver_order_change));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // GPS must be on before any state change. When it is off, a dialog is shown whose
                // negative button opens the GPS settings.
                boolean gpsEnable = Util.isGPSOpened();
                if (gpsEnable) {
                    // Clicks that arrive before the model has loaded do nothing.
                    if (mOrderDetailModel != null) {
                        // Status 2 asks for confirmation before reporting. The location comes from
                        // LocationManager when none is cached, and if it is still null no dialog
                        // appears and nothing is sent.
                        if (2 == getStatus()) {
                            if (mAMapLocation == null) {
                                mAMapLocation = LocationManager.getInstance().getGDLocation();
                            }
                            if (mAMapLocation != null) {
                                String msg = null;
                                if (LocationManager.validate(mAMapLocation.getLatitude(),
                                        mAMapLocation.getLongitude())) {
                                    msg = getActivity().getResources().getString(
                                            R.string.just_before_the_tip);
                                } else {
                                    msg = getActivity().getResources().getString(
                                            R.string.just_before_the_tip);
                                }
                                ActiveDialog.dialog(getActivity()).setTitle("我已就位").setContent(msg)
                                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming reports the state and disables the button.
                                        // Both request callbacks re-enable it, except a canceled
                                        // reply.
                                        reportOrderState();
                                        bottomLayout.setEnabled(false);
                                    }
                                }).setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                // Clearing the cache forces a new location lookup on the next
                                // click.
                                mAMapLocation = null;
                            }
                        } else if (7 == getStatus()) {
                            // At status 7 the button is only disabled and greyed out, and no
                            // request is sent.
                            bottomLayout.setEnabled(false);
                            bottomLayout.setBackgroundColor(getActivity().getResources()
                                    .getColor(R.color.gray));
                        } else if (6 == getStatus()) {
                            // Status 6 also asks for confirmation before reporting.
                            ActiveDialog.dialog(getActivity()).setTitle("结束服务")
                                    .setContent("确定乘客已到达目的地的么？")
                                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    reportOrderState();
                                    bottomLayout.setEnabled(false);
                                }
                            }).setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Any other status reports immediately. Disabling the button first
                            // blocks repeat taps while the request runs.
                            bottomLayout.setEnabled(false);
                            reportOrderState();
                        }
                    }
                } else {
                    ActiveDialog.dialog(getActivity()).setTitle("请打开GPS")
                            .setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.startGPSSettings();
                        }
                    }).setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRightViewClick() {
        // Opens the reassign screen with the order id only when getCanApplyReassign returns 1, and
        // otherwise shows a toast. It returns true in every case, including when the model has not
        // loaded, so the base class's default action never runs.
        if (mOrderDetailModel != null) {
            if (mOrderDetailModel.getCanApplyReassign() == 1) {
                Intent intent = new Intent(getActivity(), OrderChangeItemActivity.class);
                intent.putExtra("extra_order_id", orderId);
                startActivity(intent);
            } else {
                ToastUtil.showShort("服务时间一个小时内不能改派");
            }
        }
        return true;
    }

    @Override
    protected void onReLoad() {
        // The retry on the error view refetches the same order id.
        requestGrabDetail(orderId);
    }

    private void requestGrabDetail(String orderid) {
        // The loading state and the hidden button apply only while attached, but the request is
        // sent either way.
        if (isAdded() && !isDetached()) {
            onLoading();
            bottomLayout.setVisibility(View.GONE);
        }
        Map<String, String> params = new ParamMap().append("orderid", orderid)
                .append("neworder", "0").get();
        NetUtils.getInstance().get(CarAPI.QUERY_DRIVER_ORDER_DETAIL_URL,
                params, nnid, new BaseCallback<BaseDataModel<OrderDetailModel>>() {

                    @Override
                    public void onSuccess(BaseDataModel<OrderDetailModel> response) {
                        final OrderDetailModel data = response.getData();
                        // A canceled order is not stored. Its id, status and name are posted on
                        // EventBus as an OrderStatusModel, and the content is restored while the
                        // button stays hidden.
                        if (data.isOrderCanceled()) {
                            OrderStatusModel model = new OrderStatusModel();
                            model.setOrderId(data.getOrderId());
                            model.setStatus(data.getStatus());
                            model.setStatusName(data.getStatusName());
                            EventBus.getDefault().post(model);
                            if (isAdded() && !isDetached()) {
                                onLoadSuccess();
                            }
                        } else {
                            // The model is stored even when the fragment is no longer attached;
                            // only the view updates are guarded.
                            mOrderDetailModel = data;
                            if (isAdded() && !isDetached()) {
                                onLoadSuccess();
                                updateDisplay();
                            }

                            // Shows the button again after it was hidden when the request started.
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(BaseDataModel<OrderDetailModel> response) {
                        // On failure the error view with its retry replaces the content, and the
                        // button stays hidden.
                        if (isAdded() && !isDetached()) {
                            onLoadFailed();
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean needShowErrorMessage() {
                        return true;
                    }
                });
    }

    /**
     * Sends the status currently held in the model, the order id and LocationManager's locate
     * time. On success the reply's OrderStatusModel is applied to the local model.
     */
    private void reportOrderState() {
        if (isAdded() && !isDetached()) {
            showLoadDialog();
        }
        Map<String, String> params = new ParamMap().append("status", String.valueOf(getStatus()))
                .append("orderid", String.valueOf(orderId))
                .append("locateTime", String.valueOf(LocationManager.getInstance().getLocateTime()))
                .get();
        NetUtils.getInstance().get(CarAPI.UPDATE_ORDER_STATE, params,
                nnid, new BaseCallback<BaseDataModel<OrderStatusModel>>() {
                    @Override
                    public void onSuccess(BaseDataModel<OrderStatusModel> response) {
                        final OrderStatusModel model = response.getData();
                        // The reply is posted before any view handling, so listeners receive it
                        // even if the fragment has gone.
                        EventBus.getDefault().post(model);
                        if (isAdded() && !isDetached()) {
                            dismissLoadDialog();
                        }

                        getStatus();
                        // A canceled reply shows the cancel dialog and leaves the local model
                        // untouched and the button disabled.
                        if (model.isOrderCanceled()) {
                            IntentUtil.showOrderCancelDialog(getFragmentManager(),
                                    model.getStatusName(), true);
                        } else {
                            // Applies the new status and saves the model back into the arguments,
                            // so findViews after a recreation renders this status instead of the
                            // old one.
                            mOrderDetailModel.updateStatus(model);
                            getArguments().putSerializable(EXTRAT_ORDER_DETAIL, mOrderDetailModel);
                            if (bottomLayout != null) {
                                bottomLayout.setEnabled(true);
                            }

                            if (isAdded() && !isDetached()) {
                                reportOrderLocation();
                            }

                        }

                        // Runs for both canceled and normal replies, as long as the fragment is
                        // still attached.
                        if (isAdded() && !isDetached()) {
                            AbsOrderStateFragment.this.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BaseDataModel<OrderStatusModel> response) {
                        // On failure the dialog is hidden and the button re-enabled so the driver
                        // can try again. The model keeps its old status.
                        if (isAdded() && !isDetached()) {
                            dismissLoadDialog();
                        }
                        getStatus();
                        if (bottomLayout != null) {
                            bottomLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public boolean needShowErrorMessage() {
                        return true;
                    }
                });
    }

    /**
     * mOrderDetailModel must be non-null here; each click path checks it before calling.
     */
    private int getStatus() {
        return mOrderDetailModel.getStatus();
    }

    /**
     * Status 4 starts CoreService with "action_start_order" and the order id. Status 7 sends
     * "action_stop_order". Other statuses leave the service alone. The application context is
     * used, so this does not depend on the fragment being attached.
     */
    private void reportOrderLocation() {
        if (mOrderDetailModel != null) {
            if (4 == mOrderDetailModel.getStatus()) {
                Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
                intent.setAction("action_start_order");
                intent.putExtra("extra_order_id", orderId);
                HLApplication.getInstance().startService(intent);
            } else if (7 == mOrderDetailModel.getStatus()) {
                IntentUtil.startCoreSerivce("action_stop_order");
            }
        }
    }

}
