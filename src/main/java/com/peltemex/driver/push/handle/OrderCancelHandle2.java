/*
 * Handles an order-cancel push. It opens a cancel dialog that carries the push message under
 * pushObject, then posts a new OrderDetailModel on the EventBus.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;

import com.peltemex.driver.acitivities.dialog.OrderCancelDialogActivity;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.push.event.PushMsgEvent;

import de.greenrobot.event.EventBus;

/**
 * 订单取消推送：弹出取消提示框
 */
public class OrderCancelHandle2 extends PushHandle {
    /**
     * 通知服务页面，更改UI
     */
    @Override
    public void handle(Context context, PushMsgEvent msg) {

        Intent intent = new Intent(context, OrderCancelDialogActivity.class);
        intent.putExtra("pushObject", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // A default-constructed model is posted; nothing from the push is put into it.
        EventBus.getDefault().post(new OrderDetailModel());
    }
}
