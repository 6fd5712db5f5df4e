// Stand-in for Xiaomi push's PushMessageReceiver (com.xiaomi.mipush.sdk). The push service is
// vendor code and not here, so no intent reaches this receiver from it; a run delivers a
// message by calling the receiver's callbacks with a MiPushMessage / MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** The vendor service's intents would come here; there is no such service. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
