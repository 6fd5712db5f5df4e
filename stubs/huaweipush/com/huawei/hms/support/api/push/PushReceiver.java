// Stand-in for Huawei push's PushReceiver (com.huawei.hms.support.api.push). The push service is
// vendor code and not here, so no intent reaches this receiver from it; a run delivers a token
// or a message by calling onToken / onPushMsg / onEvent.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    /** The vendor service's intents would come here; there is no such service. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
