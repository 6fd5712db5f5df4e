/*
 * Handles push-message click broadcasts by logging the intent's action and nothing more.
 */
package com.peltemex.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltemex.driver.utils.LogUtil;

/**
 * 点击消息弹窗事件的 通知 广播
 */
public class PushMsgClickEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("PushMsgClickEvent", "Action = " + intent.getAction());
    }
}
