/*
 * Handles a decoded auto-carpool push: it records it through CarpoolOrderPushDao and, unless that
 * reports a repeat, posts the whole TypeAutoCarPoolModel on the default EventBus.
 */
package com.peltemex.driver.push.carpool;

import com.peltemex.driver.db.CarpoolOrderPushDao;
import com.peltemex.driver.models.TypeAutoCarPoolModel;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

@DataType(TypeAutoCarPoolModel.class)
public class TypeAutoCarPoolListener implements IListener<TypeAutoCarPoolModel> {
    private String TAG = getClass().getSimpleName();

    @Override
    public void process(TypeAutoCarPoolModel pushModel) {
        // An insert result of -1 marks a repeat messageId and ends processing without an event.
        if (CarpoolOrderPushDao.getInstance().insert(pushModel.getMessageId(), pushModel.getMessageType()) == -1) {
            Logger.t(TAG).d("收到相同订单 messageId:%s",pushModel.getMessageId());
            return;
        }
        EventBus.getDefault().post(pushModel);
    }
}
