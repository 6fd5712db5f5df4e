/*
 * Handles a combined-order push. It reads orderId and an optional matchId from the payload,
 * queries the group order notice endpoint, and shows the returned text in a ZAlertDialog titled as
 * a combined-order grab success. Nothing is shown when there is no current activity or when the
 * returned notice text is empty. Request errors produce no message at all.
 */
package com.peltemex.driver.push.handle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.models.QueryGroupOrderNoticeModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ActivityManager;
import com.peltemex.driver.views.dialog.ZAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 组合订单的状态推送
 */
public class GrabGroupOrderSuccessHanler extends PushHandle {
    @Override
    public void handle(final Context context, PushMsgEvent event) {
        JSONObject data = JSONObject.parseObject(event.getDataJson());
        String orderId = data.getString("orderId");
        // The payload key matchId is sent to the server under the name matchOrderId.
        String matchOrderId = data.getString("matchId");

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // A missing or empty match id leaves the parameter out of the request entirely.
        if (!TextUtils.isEmpty(matchOrderId)) {
            params.put("matchOrderId", matchOrderId);
        }
        NetUtils.getInstance().post(CarAPI.QUERY_GROUP_ORDER_NOTIC, params, null, new CommonCallback<QueryGroupOrderNoticeModel>() {
            @Override
            public void onSuccess(QueryGroupOrderNoticeModel response) {
                final Activity activity = ActivityManager.getCurrentActivity();
                // getData() here is the notice text itself; if it is null or empty, no dialog
                // appears.
                if (activity != null && !TextUtils.isEmpty(response.getData())) {
                    ZAlertDialog.Builder builder = new ZAlertDialog.Builder(activity);
                    builder.setTitle("组合订单抢单成功")
                            .setMsg(response.getData());
                    builder.setConfirmMsg("确定", new ZAlertDialog.DialogClickListener() {
                        @Override
                        public void clickListener(ZAlertDialog mZAlertDialog) {
                            // The single confirm button only dismisses the dialog.
                            mZAlertDialog.dismiss();
                        }
                    });
                    builder.show();

                }
            }

            // Lookup failures are dropped, so the driver sees no dialog and no toast.
            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {

            }
        });
    }
}
