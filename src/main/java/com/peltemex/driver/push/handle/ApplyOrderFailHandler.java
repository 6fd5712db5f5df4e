/*
 * Handles a push reporting that an order reassignment failed. It reads orderId from the push
 * payload, asks the server for the reassignment details, and shows an OrderApplyFailDialog over
 * the current activity that touching outside cannot close. Both the success and error callbacks
 * first post GetOnlineStatusEvent so the online status is refreshed. After showing the dialog,
 * each posts FailOrderApplyModel and plays the same voice prompt telling the driver to keep
 * serving the original order. The dialog text comes from the response on success and is a fixed
 * failure notice on error.
 */
package com.peltemex.driver.push.handle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.ApplyOrderInfoModel;
import com.peltemex.driver.models.FailOrderApplyModel;
import com.peltemex.driver.models.GetOnlineStatusEvent;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ActivityManager;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyFailDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ApplyOrderFailHandler extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        final String orderId = JSONObject.parseObject(event.getDataJson()).getString("orderId");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QueryDriverApplyOrderInfo, params, null, new CommonCallback<ApplyOrderInfoModel>() {
            @Override
            public void onSuccess(ApplyOrderInfoModel response) {
                //刷新作息状态
                EventBus.getDefault().post(new GetOnlineStatusEvent());
                final Activity activity = ActivityManager.getCurrentActivity();
                // Nothing more happens if there is no foreground activity or the response or its
                // data is missing: no dialog, no FailOrderApplyModel and no voice prompt, although
                // the status refresh above has already been posted.
                if (activity != null && response != null&& response.getData()!=null) {
                OrderApplyFailDialog orderApplyFailDialog=new OrderApplyFailDialog(activity);
                    // When the response names an applying driver, that name is passed to
                    // setTvOrderApplyMsg. Otherwise a sentence is built in order from service
                    // time, start position and end position, ending with the reassignment-failed
                    // notice, and it is set through Msg.
                    if (!TextUtils.isEmpty(response.getData().getApplyDriverName())){
                        orderApplyFailDialog.setTvOrderApplyMsg(response.getData().getApplyDriverName());
                    }else {
                        StringBuffer sb=new StringBuffer();
                        sb.append("服务时间");
                        sb.append(response.getData().getServiceTime());
                        sb.append("出发地");
                        sb.append(response.getData().getStartPosition());
                        sb.append("，目的地");
                        sb.append(response.getData().getEndPosition());
                        sb.append("，订单改派失败！");
                        orderApplyFailDialog.Msg(sb.toString());
                    }
                    orderApplyFailDialog.setCanceledOnTouchOutside(false);
                    orderApplyFailDialog.show();
                    // Subscribers only receive this when a dialog was actually shown.
                    EventBus.getDefault().post(new FailOrderApplyModel());
                    // In this callback the voice prompt plays only inside the guarded branch.
                    NewTTSContentMannager.NewTTSContentPlayText(2, "改派失败，请按原订单服务", "");
                }
            }

            // When the lookup fails, the driver still gets a generic dialog and voice prompt.
            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {
                EventBus.getDefault().post(new GetOnlineStatusEvent());
                final Activity activity = ActivityManager.getCurrentActivity();
                if (activity != null) {
                    OrderApplyFailDialog orderApplyFailDialog = new OrderApplyFailDialog(activity);
                    orderApplyFailDialog.Msg("订单改派失败！");
                    orderApplyFailDialog.setCanceledOnTouchOutside(false);
                    orderApplyFailDialog.show();
                    EventBus.getDefault().post(new FailOrderApplyModel());
                }
                // Unlike the success path, the prompt here plays even when no activity is
                // available to host the dialog.
                NewTTSContentMannager.NewTTSContentPlayText(2, "改派失败，请按原订单服务", "");
            }
        });
    }
}
