/*
 * Receives callbacks from the Baidu push SDK. On a successful bind it joins userId and channelId
 * into a token, stores it when it is new or changed, and registers it with the server. On a failed
 * bind it schedules a delayed startWork retry while fewer than three retries have run, counting
 * them in a static field. Incoming messages are parsed as JSON: code 100200 in custom_content is
 * posted as an SPushModel, and other codes go to PushMsgManager.processMsg. Arrived notifications
 * go to PushMsgManager.MessageNotification, and the tag, unbind and click callbacks do nothing.
 */
package com.peltemex.driver.push.service.baidupush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.PushServiceRegisterManager;
import com.peltemex.driver.models.SPushModel;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SysUtil;
import com.peltemex.driver.utils.WeakHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *  百度推送消息的接收器
 *
 */
public class BDPushMessageReceiver extends PushMessageReceiver
{
    public static final String TAG = "PushManager";
    /**
     * Allows up to 3 delayed startWork re-attempts after failed binds; the counter is shared by
     * all instances and is not reset on success.
     */
    private final int MAX_RETRY_COUNT = 3;    //注册尝试的次数
    /**
     * Static, so every instance reads and increments the same count; nothing here resets it.
     */
    private static int mCurRetryNum = 0;        //记录当前注册的次数
    private static final String PlatFormtypeBaidu = "Baidu";    //推送平台

    private WeakHandler mHandler = new WeakHandler( );

    /**
     * Restarts the Baidu push service with the application context and the api_key meta-data
     * value, then counts the attempt.
     */
    public Runnable runRegister = new Runnable( ) {

        @Override
        public void run( )
        {
            PushManager.startWork(HLApplication.getInstance(), 0,SysUtil.getMetaValue("api_key"));
            mCurRetryNum = mCurRetryNum + 1;
        }
    };

    public BDPushMessageReceiver()
    {
    }

    @Override
    public void onBind(Context context,int errorCode, String appid,String userId, String channelId, String requestId)
    {
        LogUtil.d(TAG, " errorCode = " + errorCode);
        if (errorCode == 0){
            LogUtil.d(TAG, " errorCod = " + errorCode);
            String uid = "";
            // The token is built only when both parts are present; userId u and channelId c give
            // "u;c". Otherwise uid stays empty and nothing below stores or registers it.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId))
            {
                uid = userId + ";" + channelId;
                LogUtil.d(TAG, " push token = " + uid);
            }
            LogUtil.d(TAG, " push token = " + uid);
            String oldBdPushToken = SysUtil.getBaiduPushToken();

            // With no stored token, a non-empty uid is stored and registered; an empty uid leaves
            // storage and registration untouched.
            if(TextUtils.isEmpty(oldBdPushToken)){
                if(!TextUtils.isEmpty(uid)){
                    SysUtil.writeBaiDuPushToken(uid);
                    PushServiceRegisterManager.startPushServiceRegisterTask(PlatFormtypeBaidu,uid);
                }
            }else if(!TextUtils.isEmpty(uid)){
                // For an unchanged token nothing is written, but the server registration below
                // still runs on every successful bind that yields a token.
                if(uid.equals(oldBdPushToken)){
                    LogUtil.d(TAG, "save new push token:" + uid);
                }else{
                    //当PushToken 覆盖时重新刷新
                    SysUtil.writeBaiDuPushToken(uid);
                }
                PushServiceRegisterManager.startPushServiceRegisterTask(PlatFormtypeBaidu,uid);
            }

        }
        else{
            // A retry is scheduled 2000 ms later while fewer than MAX_RETRY_COUNT retries have
            // run. The counter rises only when the runnable executes, not when it is scheduled.
            if ( mCurRetryNum <  MAX_RETRY_COUNT ){
                mHandler.postDelayed( runRegister,2000 );
            }
        }
    }

    @Override
    public void onUnbind(Context context, int i, String s) {

    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {

    }

    @Override
    public void onMessage(Context context, String s, String s1)
    {
        LogUtil.d(TAG, " badidu  message : " + s +"    customContentString : " + s1);
        // An empty payload is logged and dropped before any parsing.
        if(TextUtils.isEmpty(s)){
            LogUtil.d(TAG,"BDpush message is empty");
            return;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(s);
            //获取透传内容
            JSONObject customObject = jsonObject.getJSONObject("custom_content");
            // A missing custom_content makes this call throw; the catch below then drops the
            // message.
            String code = customObject.getString("code");
            //拼车消息
            if(!TextUtils.isEmpty(code)&&code.equals("100200")){
                LogUtil.d(TAG," 拼车 customContent  baidu :  " + jsonObject.getString("custom_content"));
                EventBus.getDefault().post(new SPushModel(jsonObject.getString("custom_content"),"baidu"));
            }else {
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                if(customObject != null){
                    // 交由消息管理器处理
                    PushMsgManager.getInstantce();
                    PushMsgManager.processMsg(customObject.getString("msg"), title, description,"baidu");
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed; the message is not retried or passed
            // on.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {

    }

    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2)
    {
        // The fourth argument is parsed as JSON, and its msg field goes to PushMsgManager along
        // with the first two arguments; empty content means nothing happens.
        if (TextUtils.isEmpty(s2)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(s2);
        if(jsonObject != null){
            // 交由消息管理器处理通知
            PushMsgManager.getInstantce();
            PushMsgManager.MessageNotification(jsonObject.getString("msg"),s,s1,"baidu");
        }
    }
}
