/*
 * Receives Huawei push callbacks, registers the device token through PushServiceRegisterRequest
 * and forwards message payloads to PushMsgManager. onToken registers a non-empty token; otherwise,
 * while the shared retry counter is below three, it schedules a restart of the Huawei push service
 * two seconds later. onPushMsg unwraps a JSON envelope whose content field is itself a JSON
 * string, then passes on its msg value tagged with the huawei platform name.
 */
package com.peltemex.driver.push.service.huaweipush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.network.request.PushServiceRegisterRequest;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SysUtil;
import com.peltemex.driver.utils.WeakHandler;

public class HWPushMessageReceiver extends PushReceiver {

    public final static String TAG = "PushManager";
    public final String PlatFormtypeHuaWei="huawei";
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Static, so every receiver instance shares the retry count. It rises only when the delayed
     * runnable runs, not when the runnable is scheduled.
     */
    private static int mCurRetryNum = 0;
    private WeakHandler mHandler = new WeakHandler();

    public void showPushMessage(int msgType, String customContent) {
        LogUtil.d(TAG, "customContent" + customContent);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (!TextUtils.isEmpty(token)) {
            registerPushToken(token);
        } else if (mCurRetryNum < MAX_RETRY_COUNT) {
            mHandler.postDelayed(runRegister, 2 * 1000);
        }

    }

    private Runnable runRegister = new Runnable() {
        @Override
        public void run() {
            PushManager.startHuaWeiPushService();
            mCurRetryNum++;
        }
    };

    /**
     * Saves the token through SysUtil only when none is stored or it differs from the stored one.
     * The register task starts in all three branches, so a repeated identical token is registered
     * again.
     */
    private void registerPushToken(String token) {
        if (TextUtils.isEmpty(SysUtil.getHWPushToken())) {
            SysUtil.writeHWPushToken(token);
            PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeHuaWei, token);
        } else if (!token.equals(SysUtil.getHWPushToken())) {
            SysUtil.writeHWPushToken(token);
            PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeHuaWei, token);
        } else {
            PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeHuaWei, token);
        }
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        //CP可以自己解析消息内容，然后做相应的处理
        try {
            String content = new String(msg, "UTF-8");
            LogUtil.d(TAG, " huawei : " + content);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = JSONObject.parseObject(content);
                if (json != null) {
                    String title = json.getString("title");
                    String desc = json.getString("desc");
                    // The content value is a JSON string parsed a second time. If content or msg
                    // is missing, handling ends without forwarding, either through the empty check
                    // or the catch below.
                    JSONObject contentJson = JSONObject.parseObject(json.getString("content"));
                    String pushjson=contentJson.getString("msg");
                    if(!TextUtils.isEmpty(pushjson)){
                        PushMsgManager.getInstantce().processMsg(pushjson,title,"",PlatFormtypeHuaWei);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        LogUtil.d(TAG, "customContent" + "event");
        super.onEvent(context, event, extras);
    }
}
