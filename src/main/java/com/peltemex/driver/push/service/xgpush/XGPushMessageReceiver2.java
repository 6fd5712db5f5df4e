/*
 * Handles Tencent XG push callbacks like XGPushMessageReceiver, but reads text-message routing
 * from the custom content and clears the retry count on success. A successful registration resets
 * the static mCurRetryNum to zero and stores and uploads the token through registerPushToken. A
 * failure posts runRegister on mHandler after 2000 ms while fewer than MAX_RETRY_COUNT retries
 * have run. Custom content with code "100200" goes to EventBus as an SPushModel, anything else to
 * PushMsgManager.processMsg. Notification clicks post a home notification and forward the custom
 * content's msg to PushMsgManager.MessageNotification.
 */
package com.peltemex.driver.push.service.xgpush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.SPushModel;
import com.peltemex.driver.network.request.PushServiceRegisterRequest;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NotifyUtil;
import com.peltemex.driver.utils.SysUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * TPush平台向您的终端设备推送消息或通知，都需要您的App提供一个广播接收器，以便在Push消息到达设备时将这些消息转交给开发者的App。
 * App需要扩展XGPushBaseReceiver实现透传消息和通知点击等回调。
 * 修改类名需要配置manifest对应的类名
 *
 */
public class XGPushMessageReceiver2 extends XGPushBaseReceiver {
    public static final String TAG = "PushManager";
    /**
     * Platform label passed with every token upload from this receiver.
     */
    private static final String PlatFormtypeXinGe = "Tencent";//腾讯云推SDK

    private final int MAX_RETRY_COUNT = 3;
    /**
     * Static, so one count is shared by every instance of this receiver; it rises when runRegister
     * runs and drops to zero on a successful registration.
     */
    private static int mCurRetryNum = 0;
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Restarts the XG push service through PushManager, then counts the attempt once it has
     * actually run.
     */
    private Runnable runRegister = new Runnable() {
        @Override
        public void run() {
            PushManager.startXinGePushService();
            mCurRetryNum++;
            LogUtil.d(TAG, "mCurRetryNum" + mCurRetryNum);
        }
    };

    /**
     * 通知展示
     *
     * @param context      应用上下文
     * @param showedResult 通知内容
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
        if (context == null || showedResult == null) {
            return;
        }
        LogUtil.v(TAG, " XG Action :" + "TongZhi " + showedResult.toString());
    }

    /**
     * 反注册的回调
     *
     * @param context 应用上下文
     * @param code    返回码
     */
    @Override
    public void onUnregisterResult(Context context, int code) {
        if (context == null) {
            return;
        }
        String text;
        // Code 0 is success; any other value is appended to the failure text for the log.
        if (code == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + code;
        }
        LogUtil.v(TAG, " XG Action : " + text);
    }

    /**
     * 注册的回调
     *
     * @param context        应用上下文
     * @param errorCode      返回码
     * @param registerResult 注册结果
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        String msg;
        if (errorCode == 0) {
            msg = registerResult + "注册成功";
            // The reset lets each new run of failures retry again. Example: three failed retries
            // leave the count at 3; a later success sets it to 0, so the next failure can post a
            // retry.
            mCurRetryNum = 0;
            registerPushToken(registerResult.getToken());
        } else {
            msg = registerResult + "注册失败，错误码：" + errorCode;
            // A retry is posted only while fewer than MAX_RETRY_COUNT retry runs are counted; at 3
            // a failure posts nothing.
            if (mCurRetryNum < MAX_RETRY_COUNT) {
                mHandler.postDelayed(runRegister, 2000);
            }
        }
        LogUtil.v(TAG, " XG Action : " + msg);
    }

    /**
     * 注销TAG回调
     *
     * @param context   应用上下文
     * @param errorCode 返回码
     * @param tagName   注销结果
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * 通知推送得TAG回调
     *
     * @param context   应用上下文
     * @param errorCode 返回码
     * @param tagName   返回说明
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * 接收到透传消息的回调
     *
     * @param context 应用上下文
     * @param msg     透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage msg) {
        LogUtil.d(TAG, " XGPushTextMessage :  " + msg);

        // Routing comes from the custom content, not the message body; empty custom content ends
        // handling with nothing forwarded.
        String customContent = msg.getCustomContent();
        if (TextUtils.isEmpty(customContent)) {
            LogUtil.v(TAG, " XG customContent is empty");
            return;
        }
        LogUtil.v(TAG, " XG Action " + "msg = : " + msg.toString());
        //解析json数据
        JSONObject jsonObject = JSONObject.parseObject(customContent);
        String code = jsonObject.getString("code");
        // Code "100200" posts the raw custom content text to EventBus and skips PushMsgManager
        // entirely.
        if (!TextUtils.isEmpty(code) && code.equals("100200")) {
            EventBus.getDefault().post(new SPushModel(customContent, "tencent"));
        } else {
            // Any other code parses the same text again; its msg value goes to processMsg with the
            // message's own title and content.
            JSONObject customContentObject = JSONObject.parseObject(customContent);
            if (customContentObject != null) {
                PushMsgManager.getInstantce().processMsg(customContentObject.getString("msg"), msg.getTitle(), msg.getContent(), "tencent");
            }
        }
    }

    /**
     * 设置pushToken
     *
     * @param token 推送token
     */
    private void registerPushToken(String token) {
        // An empty token is dropped, so nothing is stored or uploaded.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // No token stored yet: store this one, then upload it.
        if (TextUtils.isEmpty(SysUtil.getXinGePushToken())) {
            if (!TextUtils.isEmpty(token)) {
                SysUtil.writeXinGePushToken(token);
                LogUtil.d(TAG, "upload tencent token");
                PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeXinGe, token);
            }
        } else {
            // With a token already stored, it is uploaded either way and only rewritten when
            // different; stored "A" and received "B" writes B, then uploads B.
            if (token.equals(SysUtil.getXinGePushToken())) {
                LogUtil.d(TAG, "save new push token:" + token);
            } else {
                SysUtil.writeXinGePushToken(token);
            }
            PushServiceRegisterRequest.startPushServiceRegisterTask(PlatFormtypeXinGe, token);
        }
    }

    /**
     * 通知点击的回调
     *
     * @param context     应用上下文
     * @param notifaction 被点击的通知
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult notifaction) {
        if (context == null || notifaction == null) {
            return;
        }
        // An unseeded Random gives each click its own notification id.
        Random rand = new Random();
        int notifyId = rand.nextInt();//随机id
        // The notification is posted before custom content is checked, using the content text for
        // both text arguments and HomeActivity.class as the target.
        NotifyUtil.getInstance().homeNotication(notifyId, notifaction.getTitle(), notifaction.getContent(), notifaction.getContent(), HomeActivity.class);

        String customContent = notifaction.getCustomContent();
        if (TextUtils.isEmpty(customContent)) {
            LogUtil.v(TAG, " XG customContent is empty");
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(customContent);
        // Without a parsed object nothing is forwarded; otherwise msg goes to MessageNotification
        // with the clicked title and content.
        if (jsonObject != null) {
            PushMsgManager.getInstantce().MessageNotification(jsonObject.getString("msg"), notifaction.getTitle(), notifaction.getContent(), "tencent");
        }
    }


}
