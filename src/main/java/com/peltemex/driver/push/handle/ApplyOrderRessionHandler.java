/*
 * Handles a push offering the driver a reassigned order. It fetches the reassignment details by
 * orderId and shows an OrderApplyConfirmationReciverDialog filled with the driver name, service
 * time, total and reward price, and the start and end positions. When the app is in the
 * background, it first brings HomeActivity to the front and defers the dialog through a lifecycle
 * callback that fires once, so the dialog attaches to HomeActivity only after it resumes. In the
 * foreground it uses the current activity directly. A failed lookup only shows a toast with the
 * server's message.
 */
package com.peltemex.driver.push.handle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.models.ApplyOrderInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ActivityManager;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyConfirmationReciverDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 改派新订单
 */
public class ApplyOrderRessionHandler extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        final String orderId = JSONObject.parseObject(event.getDataJson()).getString("orderId");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QueryDriverApplyOrderInfo, params, null, new CommonCallback<ApplyOrderInfoModel>() {
            @Override
            public void onSuccess(final ApplyOrderInfoModel response) {
                // This check decides between launching HomeActivity and using whatever activity is
                // already in front.
                if (Util.isApplicationBroughtToBackground(context)) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    // NEW_TASK is needed to start an activity from a non-activity context.
                    // CLEAR_TOP removes activities above an existing HomeActivity so it ends up on
                    // top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The dialog attaches to the HomeActivity once it has resumed.
                    final Application app = (Application) context.getApplicationContext();
                    // The callback is registered before startActivity, so the resume of the
                    // launched HomeActivity cannot be missed.
                    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (activity instanceof HomeActivity) {
                                // It unregisters itself on the first HomeActivity resume, so later
                                // resumes do not show the dialog again. If HomeActivity never
                                // resumes, the callback stays registered.
                                app.unregisterActivityLifecycleCallbacks(this);
                                OrderApplyConfirmationReciverDialog(activity, response, orderId);
                            }
                        }

                        // The remaining lifecycle methods do nothing; they are present only
                        // because the interface declares them.
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }
                    });
                    context.startActivity(intent);
                } else {
                    // The current activity may be null here; the helper then shows nothing.
                    Activity activity = ActivityManager.getCurrentActivity();
                    OrderApplyConfirmationReciverDialog(activity, response, orderId);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {
                // errorMsg comes from the network layer and is shown as is.
                ToastUtil.showShort(errorMsg);
            }
        });
    }


    /**
     * 改派新订单确认
     *
     * @param activity
     * @param response
     * @param orderId
     */
    public void OrderApplyConfirmationReciverDialog(Activity activity, ApplyOrderInfoModel response, String orderId) {

        // With no activity or no response, nothing is shown. Every field is copied from
        // response.getData(), and orderId is passed to the dialog so that it knows which order it
        // is confirming.
        if (activity != null&&response!=null) {
            OrderApplyConfirmationReciverDialog orderApplyConfirmationReciverDialog=new OrderApplyConfirmationReciverDialog(activity);
            orderApplyConfirmationReciverDialog.setCar(response.getData().getDriverName());
            orderApplyConfirmationReciverDialog.setCarTime(response.getData().getServiceTime());
            orderApplyConfirmationReciverDialog.setOrderPrice(response.getData().getTotalPrice());
            orderApplyConfirmationReciverDialog.setOrderRewardPrice(response.getData().getRewardPrice());
            orderApplyConfirmationReciverDialog.setSatrtPosition(response.getData().getStartPosition());
            orderApplyConfirmationReciverDialog.setEndPosition(response.getData().getEndPosition());
                orderApplyConfirmationReciverDialog.setOrderId(orderId);
            // The driver cannot close this dialog by touching outside it.
            orderApplyConfirmationReciverDialog.setCanceledOnTouchOutside(false);
            orderApplyConfirmationReciverDialog.show();
        }
    }
}
