// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice). The push service is
// vendor code and not here. startWork binds at once: with an api key it answers success with a
// user id and channel id the stand-in makes (kept in this app's preferences, so the same ones
// come back each time); with no api key it answers error 10001. The answer goes to the app's
// PushMessageReceiver as a broadcast (see PushMessageReceiver). stopWork answers onUnbind(0).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "baidu_push_standin";
    private static final int ERROR_NO_API_KEY = 10001;

    /** loginType 0: bind with the api key. */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = newAnswer(context, PushMessageReceiver.METHOD_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String userId = prefs.getString("user_id", null);
            String channelId = prefs.getString("channel_id", null);
            if (userId == null || channelId == null) {
                userId = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
                channelId = Long.toString(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
                prefs.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
            }
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        }
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        Intent intent = newAnswer(context, PushMessageReceiver.METHOD_UNBIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }

    private static Intent newAnswer(Context context, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        return intent;
    }
}
