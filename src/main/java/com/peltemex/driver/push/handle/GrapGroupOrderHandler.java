/*
 * Handles the push saying a shared-ride order was matched. It reads orderId and matchId from the
 * message data, asks the server for both orders, and waits for the asynchronous reply. On success
 * it brings the home screen forward if the app is in the background, posts the returned order as a
 * sticky EventBus event, and queues a spoken summary. The summary takes the departure point from
 * whichever order has product type 2 and the destination from whichever has product type 1,
 * checking the primary order first.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.QueryGroupOrdersModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送 ：订单抢到( 拼车匹配成功 )
 */
public class GrapGroupOrderHandler extends PushHandle {

    @Override
    public void handle(final Context context, PushMsgEvent msg) {

        JSONObject body = JSONObject.parseObject(msg.getDataJson());
        String orderId = body.getString("orderId");
        String matchOrderId = body.getString("matchId");
        Map<String, String> params = new HashMap<>();
        // The payload's matchId field is sent to the server under the key matchOrderId.
        params.put("orderId", orderId);
        params.put("matchOrderId", matchOrderId);
        NetUtils.getInstance().post(CarAPI.QUERY_GROUPORDERS, params, null, new CommonCallback<QueryGroupOrdersModel>() {
            @Override
            public void onSuccess(QueryGroupOrdersModel queryGroupOrdersModel) {
                //应用在后台时拉起首页
                if (Util.isApplicationBroughtToBackground(context)) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                PushOrderEvent orderEvent = queryGroupOrdersModel.getData();
                // Copies the push id from the incoming message onto the server result before it is
                // logged, posted and announced.
                orderEvent.setPushId(msg.getPushId());
                LogUtil.d(GrapGroupOrderHandler.class.getSimpleName(), orderEvent.toString());
                StringBuffer orderDesStr = new StringBuffer();
                orderDesStr.append("用车时间: ").append(orderEvent.getOrderDetail().getServiceTime());

                orderDesStr.append(", 送机出发地:");
                // The primary order's start is used if it has type 2. Otherwise the matched
                // order's start is used if it has type 2, and if neither does, the label is
                // followed by nothing. Example: primary type 1 and matched type 2 give the matched
                // start here and the primary end in the next block.
                if (orderEvent.getOrderDetail().getProdType() == 2)
                    orderDesStr.append(orderEvent.getOrderDetail().getStartPosition());

                else if (orderEvent.getMatchOrderDetail().getProdType() == 2) {

                    orderDesStr.append(orderEvent.getMatchOrderDetail().getStartPosition());
                }

                orderDesStr.append(", 接机目的地:");
                if (orderEvent.getOrderDetail().getProdType() == 1)
                    orderDesStr.append(orderEvent.getOrderDetail().getEndPosition());

                else if (orderEvent.getMatchOrderDetail().getProdType() == 1) {
                    orderDesStr.append(orderEvent.getMatchOrderDetail().getEndPosition());
                }

                orderDesStr.append(", 请您立即联系乘客，确认订单并告知您将准时接送.");

                // A sticky post keeps this event for subscribers that register after this call,
                // not only for those already listening.
                EventBus.getDefault().postSticky(orderEvent);
                // The spoken text is queued under the order id returned by the server, not the
                // orderId read from the push.
                TtsManager.getInstantce().putTtsModel(new TtsManager.TtsModel(orderEvent.getOrderId(), orderDesStr.toString()));
            }

            // A failed query produces no event, no screen launch and no announcement.
            @Override
            public void onError(int errCode, Exception ex, String errMsg) {

            }
        });

    }
}
