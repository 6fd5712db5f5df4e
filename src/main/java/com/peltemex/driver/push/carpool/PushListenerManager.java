/*
 * Routes raw push messages to typed listeners. handle parses the content JSON, takes its data
 * object, and looks up a listener by messageType. It then decodes data into the class named by
 * that listener's DataType annotation, brings HomeActivity forward when the app is in the
 * background, runs the listener, and finally reports the messageId back to the server. The
 * listener table is filled once, in the private constructor of a lazily created singleton.
 */
package com.peltemex.driver.push.carpool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.models.SPushModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Util;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class PushListenerManager {
    private final String TAG = getClass().getSimpleName();
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile PushListenerManager manager;
    /**
     * Keyed by the messageType string of the push data; written only by regist during
     * construction.
     */
    private Map<String, IListener> handleMap = new HashMap<>();

    private PushListenerManager() {
        regist();
    }

    private void regist() {
        handleMap.put("TYPE_NEW_ORDER", new NewOrderListener());
        handleMap.put("TYPE_AUTO_CARPOOL_ORDER", new TypeAutoCarPoolListener());
        handleMap.put("TYPE_AUTO_DRIVER_LINE", new TypeAutoDriverLineModelListener());
    }

    public static PushListenerManager getInstance() {
        if (manager == null) {
            synchronized (PushListenerManager.class) {
                if (manager == null) {
                    manager = new PushListenerManager();
                }
            }
        }
        return manager;
    }

    public void handle(Context context, SPushModel model) {

        // A null model or empty content stops here, and no feedback is sent to the server.
        if (model == null || TextUtils.isEmpty(model.getContent())) {
            Logger.t(TAG).d("pushModel is empty");
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(model.getContent()).getJSONObject("data");
        String type = jsonObject.getString("messageType");
        LogUtil.d("  type : " + type);
        IListener listener = handleMap.get(type);
        if (listener == null) {
            Logger.t(TAG).d("process not found");
            return;
        }
        // Each registered listener must carry a DataType annotation, whose class becomes the Gson
        // target; e.g. type TYPE_AUTO_CARPOOL_ORDER decodes data into TypeAutoCarPoolModel.
        DataType dataType = listener.getClass().getAnnotation(DataType.class);
        // The fastjson object is written back to a string so Gson can bind it to the chosen class.
        Object pushModel = new Gson().fromJson(jsonObject.toJSONString(), dataType.value());

        //如果app处于后台, 则启动主页
        if (Util.isApplicationBroughtToBackground(context)) {
            Intent intent = new Intent(context, HomeActivity.class);
            // NEW_TASK is required by Android when the context is not an Activity; CLEAR_TOP
            // clears activities above an existing HomeActivity instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        // Raw IListener call: the decoded object is passed unchecked, so the DataType class must
        // match the listener's type argument.
        listener.process(pushModel);

        String messageId = jsonObject.getString("messageId");

        // Feedback goes out whenever a listener was found, including when that listener drops a
        // repeat message.
        feedbackServer(messageId, model.getPlatform());
    }

    /**
     * feedback server when receive push message
     * 收到Push后告知服务器已经收到Push
     */
    private void feedbackServer(String messageId, String platformType) {
        Logger.t(TAG).d("feedback push -> (messageId %s,platformType %s)", messageId, platformType);
        Map<String, String> param = new HashMap<>();
        param.put("messageId", messageId);
        param.put("platformtype", platformType);

        // The result is only logged; a failed report is not retried.
        NetUtils.getInstance().post(CarAPI.CARPOOL_NEW_ORDER_RECEIVED, param, TAG, new CommonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean response) {
                Logger.t(TAG).d("feedback push success");
            }

            @Override
            public void onError(int errCode, Exception e, String msg) {
                Logger.t(TAG).d("feedback push fail %s", msg);
            }
        });
    }
}
