/*
 * Handles order-cancellation pushes. processMsgTask parses the payload into a PushOrderEvent,
 * posts an OrderBaseEvent of cancel type carrying the order id, status and status name, and
 * returns the parsed event. processTtsModel then speaks a cancellation notice built from that
 * event's from and to addresses.
 */
package com.peltemex.driver.push.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.push.event.OrderBaseEvent;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * 取消订单
 */

public class PushCancelOrderMsgHandler extends AbsProcessMsgHandler {

    @Override
    public PushBaseEvent processMsgTask(PushMsgEvent pushMsgEvent) {
        LogUtil.d("AbsProcessMsgHandler", " @@ ");
        PushOrderEvent orderEvent = JSONObject.parseObject(pushMsgEvent.getDataJson(), PushOrderEvent.class);
        LogUtil.d("AbsProcessMsgHandler", " @@ "+orderEvent.getAddrTo()+orderEvent.getAddrFrom());
        // Listeners get the lighter OrderBaseEvent on the bus, while the full PushOrderEvent is
        // returned for the speech step.
        OrderBaseEvent orderBaseEvent = new OrderBaseEvent(orderEvent.getOrderId(),
                OrderBaseEvent.TYPE_CANCEL_ORDER);
        orderBaseEvent.setStatus(orderEvent.getStatus());
        orderBaseEvent.setStatusName(orderEvent.getStatusName());
        EventBus.getDefault().post(orderBaseEvent);
        return orderEvent;
    }

    @Override
    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        LogUtil.d("AbsProcessMsgHandler", " @@ ");
        if (pushBaseEvent instanceof PushOrderEvent) {
            PushOrderEvent orderEvent = (PushOrderEvent)pushBaseEvent;
            StringBuilder addrBuilder = new StringBuilder();
            // The generic sentence is used only when both addresses are empty; if just one is
            // empty the sentence still embeds it, and a null address appears as the text null.
            if (TextUtils.isEmpty(orderEvent.getAddrFrom()) && TextUtils.isEmpty(orderEvent.getAddrTo())){
                addrBuilder.append("您有 订单已被取消了");
            }else {
                addrBuilder.append("您有 订单从" + orderEvent.getAddrFrom() + "到" + orderEvent.getAddrTo() + "订单已被取消了");
            }
            // Speech is played here directly, so this method returns null and the caller gets no
            // TtsModel to queue.
            NewTTSContentMannager.NewTTSContentPlayText(2,addrBuilder.toString(),"");
        }
        return null;
    }

}
