/*
 * Handles must-go order pushes. processMsgTask parses the payload into a PushOrderEvent and
 * schedules work on the main thread: a three-second vibration, then a system dialog for that order
 * and push id. It returns the event, and processTtsModel speaks a fixed prompt for it.
 */
package com.peltemex.driver.push.task;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.manager.SysDialogManager;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.WeakHandler;

/**
 * 必达
 */

public class PushOrderAlertMsgHandler extends AbsProcessMsgHandler {

    /**
     * Created on the first message and bound to the main looper, so the vibration and dialog run
     * on the UI thread whichever thread delivers the push.
     */
    private WeakHandler mWeakHandler;

    /**
     * synchronized guards the lazy handler creation and keeps each clear-then-post pair together.
     */
    @Override
    synchronized public PushBaseEvent processMsgTask(PushMsgEvent pushMsgEvent) {
        LogUtil.d("AbsProcessMsgHandler", " @@ ");
        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler(Looper.getMainLooper());
        }
        final PushOrderEvent pushOrderEvent = JSONObject.parseObject(
                pushMsgEvent.getDataJson(),
                PushOrderEvent.class);
        final String pushId = pushMsgEvent.getPushId();
        // Pending runnables are cleared first, so when several alerts arrive before the main
        // thread runs, only the latest one vibrates and shows its dialog.
        mWeakHandler.removeCallbacksAndMessages(null);
        mWeakHandler.post(new Runnable() {

            @Override
            public void run() {
                Vibrator vibrator = (Vibrator) HLApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                // The argument is in milliseconds, so 3000 gives a three-second vibration.
                vibrator.vibrate(3000);
                LogUtil.d("PushOrderAlertMsgHandler", " @@ ");
                SysDialogManager.getInstantce().show(HLApplication.getInstance(), pushOrderEvent, pushId);
            }
        });
        return pushOrderEvent;
    }

    @Override
    public TtsManager.TtsModel processTtsModel(PushBaseEvent pushBaseEvent) {
        LogUtil.d("AbsProcessMsgHandler", " @@ ");
        if (pushBaseEvent instanceof PushOrderEvent) {
            NewTTSContentMannager.getInstantce();
            NewTTSContentMannager.NewTTSContentPlayText(2, "您该出发了", "");
        }
        return null;
    }

}
