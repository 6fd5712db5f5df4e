/*
 * Handles a decoded new-order push: it records messageId and messageType through
 * CarpoolOrderPushDao, then posts only the messageId String, not the model, on the default
 * EventBus.
 */
package com.peltemex.driver.push.carpool;

import com.peltemex.driver.db.CarpoolOrderPushDao;
import com.peltemex.driver.models.SNewOrderPushModel;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

@DataType(SNewOrderPushModel.class)
public class NewOrderListener implements IListener<SNewOrderPushModel>{

    private String TAG = getClass().getSimpleName();

    @Override
    public void process(SNewOrderPushModel model) {
        Logger.t(TAG).d("messageId %s 拼车新订单开始处理", model.getMessageId());
        // An insert result of -1 counts as a repeat messageId, so no event is posted for it.
        if (CarpoolOrderPushDao.getInstance().insert(model.getMessageId(), model.getMessageType()) == -1) {
            Logger.t(TAG).d("收到相同订单 messageId:%s",model.getMessageId());
            return;
        }
        EventBus.getDefault().post(model.getMessageId());
    }
}
