/*
 * Handles new-order pushes in two ways. The one-argument processMsgTask parses the payload into a
 * PushOrderEvent, stamps the push id and posts it sticky. The two-argument overload instead asks
 * the server for the order's details by order id. On success it brings HomeActivity forward if the
 * app is in the background, restores the push id and the push's previous and next order ids onto
 * the fetched order, posts that order sticky and queues its voice text. On a network error it
 * falls back to the one-argument path, so the order is still posted from the raw push data.
 */
package com.peltemex.driver.push.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.QueryNewOrderDetailsModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 新订单到来
 */

public class PushNewOrderMsgHandler extends AbsProcessMsgHandler {

    /**
     * Passed to NetUtils.post with each details request; it is built from this instance's hash
     * code and class name.
     */
    public String nnid = hashCode() + getClass().getSimpleName();

    @Override
    public PushOrderEvent processMsgTask(PushMsgEvent pushMsgEvent) {
        LogUtil.d("AbsProcessMsgHandler", " @@ ");

        PushOrderEvent orderEvent = JSONObject.parseObject(pushMsgEvent.getDataJson(), PushOrderEvent.class);
        orderEvent.setPushId(pushMsgEvent.getPushId());
        // A sticky post keeps this event on the bus, so subscribers that register later still
        // receive the latest new order.
        EventBus.getDefault().postSticky(orderEvent);
        return orderEvent;
    }

    public void processMsgTask(final PushMsgEvent pushMsgEvent, final Context context) {
        LogUtil.d("AbsProcessMsgHandler", " @@ QueryOrderDetails");
        PushOrderEvent orderEvent = JSONObject.parseObject(pushMsgEvent.getDataJson(), PushOrderEvent.class);

        // The chain ids are read from the push payload before the request, because the server
        // response replaces the event object. They are copied back on success only when non-empty.
        final String nextOrderId = orderEvent.getNextOrderId();
        final String preOrderId = orderEvent.getPrevOrderId();

        orderEvent.setPushId(pushMsgEvent.getPushId());

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderEvent.getOrderId());
        NetUtils.getInstance().post(CarAPI.QueryNewOrderDetails,
                params, nnid, new CommonCallback<QueryNewOrderDetailsModel>() {
                    @Override
                    public void onSuccess(QueryNewOrderDetailsModel response) {
                        // A null response or null data drops the order silently; onError falls
                        // back to posting the push payload.
                        if (response != null && response.getData() != null) {
                            // NEW_TASK lets an activity be started from a context that is not an
                            // Activity, and CLEAR_TOP removes activities stacked above an existing
                            // HomeActivity.
                            if (Util.isApplicationBroughtToBackground(context)) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            PushOrderEvent orderEvent = response.getData();
                            orderEvent.setPushId(pushMsgEvent.getPushId());

                            if (!TextUtils.isEmpty(preOrderId)) {
                                orderEvent.setPrevOrderId(preOrderId);
                            }
                            if (!TextUtils.isEmpty(nextOrderId)) {
                                orderEvent.setNextOrderId(nextOrderId);
                            }
                            LogUtil.d("AbsProcessMsgHandler", orderEvent.toString());
                            EventBus.getDefault().postSticky(orderEvent);

                            // Voice is queued only when the server supplies non-empty voice text,
                            // keyed by the order id.
                            if (!TextUtils.isEmpty(orderEvent.getNewOrderVoice())) {
                                TtsManager.getInstantce().putTtsModel(
                                        new TtsManager.TtsModel(orderEvent.getOrderId(), orderEvent.getNewOrderVoice()));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Exception e, String message) {
                        // The raw push payload is parsed and posted sticky instead, so the order
                        // still reaches subscribers without the server details.
                        PushNewOrderMsgHandler.this.processMsgTask(pushMsgEvent);
                    }
                });
    }

    /**
     * Returns null; speech for new orders comes from the voice text queued after a successful
     * details request.
     */
    @Override
    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        return null;
    }

}
