/*
 * Receives Xiaomi push callbacks for registration command results, notification arrivals and
 * pass-through messages, while onReceiveMessage does nothing. A successful "register" command
 * stores the first command argument as the push token through SysUtil and uploads it with the
 * "xiaomi" platform label. A failed one posts runRegister after 2000 ms while the static retry
 * count is below MAX_RETRY_COUNT. Arrived notifications are shown and forwarded to
 * PushMsgManager.MessageNotification, and pass-through content is parsed so its msg reaches
 * PushMsgManager.processMsg.
 */
package com.peltemex.driver.push.service.xiaomipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.network.request.PushServiceRegisterRequest;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NotifyUtil;
import com.peltemex.driver.utils.SysUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Random;

/**
 * 小米推送的消息接收器，修改类名需要配置manifest对应的类名
 * 处理注册结果、透传消息和通知到达。
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    private final String TAG = "PushManager";
    private static final String PlatFormtypeXiaoMi = "xiaomi";
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Static and shared by all instances; raised only when runRegister runs and not reset in this
     * class, so once it reaches 3 a failed registration posts no further retry.
     */
    private static int mCurRetryNum = 0;
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Restarts the Xiaomi push service through PushManager, then counts the attempt.
     */
    private Runnable runRegister = new Runnable() {
        @Override
        public void run() {
            PushManager.startXiaoMiPushService();
            mCurRetryNum++;
        }
    };

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // 命令执行结果的回调，只处理注册命令
        String command = message.getCommand();
        LogUtil.v(TAG, "mipush message:" + message);
        if ("register".equals(command)) {//注册
            // Result code 0 is success; the registration id is the first command argument, or ""
            // when the list is null or empty.
            if (message.getResultCode() == 0) {
                LogUtil.v(TAG, "xiaomi push register success");
                List<String> arguments = message.getCommandArguments();
                LogUtil.v(TAG, "regid:" + ((arguments != null && arguments.size() > 0) ? arguments.get(0) : ""));
                String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : "";
                // No stored token: a non-empty id is stored and uploaded. With one stored, the id
                // is uploaded either way and only rewritten when it differs; stored "A", received
                // "B" writes B, then uploads B.
                if (TextUtils.isEmpty(SysUtil.getXiaoMiPushToken())) {
                    if (!TextUtils.isEmpty(regId)) {
                        LogUtil.v(TAG, "Mi Push RegId:" + regId);
                        SysUtil.writeXiaoMIPushToken(regId);
                        PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeXiaoMi, regId);
                    }
                } else {
                    if (regId.equals(SysUtil.getXiaoMiPushToken())) {
                        LogUtil.v(TAG, "save new push token:" + regId);
                    } else {
                        SysUtil.writeXiaoMIPushToken(regId);
                    }
                    PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeXiaoMi, regId);
                }
            } else {
                LogUtil.v(TAG, "xiaomi push register fail");
                // Example: three failures with runs in between raise the count to 3, and the
                // fourth failure posts nothing.
                if (mCurRetryNum < MAX_RETRY_COUNT) {
                    mHandler.postDelayed(runRegister, 2000);
                }
            }

        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (context == null || message == null) {
            return;
        }
        // Each arrival gets a random notification id.
        Random rand = new Random();
        int notifyId = rand.nextInt();//随机id
        // The description fills both text arguments of the shown notification, while the raw
        // content goes to MessageNotification with the xiaomi label.
        NotifyUtil.getInstance().homeNotication(notifyId, message.getTitle(), message.getDescription(), message.getDescription(), HomeActivity.class);
        PushMsgManager.getInstantce().MessageNotification(message.getContent(), message.getTitle(), message.getDescription(), PlatFormtypeXiaoMi);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The base class handling runs before this receiver parses the content.
        super.onReceivePassThroughMessage(context, message);
        LogUtil.v(TAG, " xiaomi : " + message.toString());

        String content = message.getContent();
        LogUtil.v(TAG, " xiaomi getContent  : " + message.getContent());

        // The content must be JSON with a msg field whose value is itself JSON; msg is parsed only
        // to read its title, while the unparsed msg text is what processMsg receives. An empty msg
        // forwards nothing.
        JSONObject jsonObject = JSONObject.parseObject(content);
        String msg = jsonObject.getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            JSONObject jsonPushMsg = JSONObject.parseObject(msg);
            PushMsgManager.getInstantce().processMsg(msg, jsonPushMsg.getString("title"), message.getDescription(), PlatFormtypeXiaoMi);
        }
    }
}
