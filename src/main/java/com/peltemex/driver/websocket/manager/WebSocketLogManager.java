/*
 * Records websocket failures in a local log table and uploads pending ones in bulk. Each message
 * gets the current url and driver id prepended and is stored as unsent. Then, if the DAO says it
 * is time, all unsent records are serialized to JSON and posted. Records are deleted only when the
 * server answers with code 1, so failed uploads leave them for a later attempt.
 */
package com.peltemex.driver.websocket.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.db.WebSocketLogDao;
import com.peltemex.driver.models.WebSocketLogModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志管理类
 */
public class WebSocketLogManager {
    private static final String TAG = "WebSocketLogManager";

    private static final String CODE = "MSG_CENTER";

    /**
     * 处理websocket异常
     *
     * @param exceptionMsg 异常信息
     */
    public static void handleWebSocketException(String exceptionMsg) {
        // Null or empty messages are ignored and nothing is stored.
        if (TextUtils.isEmpty(exceptionMsg)) {
            return;
        }
        exceptionMsg = appendExceptionMsg(exceptionMsg);
        LogUtil.e(TAG, "handle websocket exception: " + exceptionMsg);
        //先插入记录
        WebSocketLogModel logModel = new WebSocketLogModel();
        logModel.setCode(CODE);
        logModel.setExtra(exceptionMsg);
        // 0 marks the record as not yet uploaded, so getNotSendRecords can pick it up.
        logModel.setSend(0);
        WebSocketLogDao.getInstance().insertRecord(logModel);

        if (WebSocketLogDao.getInstance().shouldSendErrorLog()) {
            List<WebSocketLogModel> logModels = WebSocketLogDao.getInstance().getNotSendRecords();
            if (logModels != null && !logModels.isEmpty()) {
                sendErrorLog(logModels);
            }
        }
    }

    /**
     * 增加url、司机ID等信息
     *
     * @param exceptionMsg 异常信息
     * @return 补充后的异常信息
     */
    private static String appendExceptionMsg(String exceptionMsg) {
        // Produces "url: <current url>, driverId: <id>, exceptionMsg: <message>" and needs the
        // application's user info to be set.
        return "url: " + WsManager.getInstance().getUrl() + ", " +
                "driverId: " + HLApplication.getInstance().getUserInfoModel().getDriverId() + ", " +
                "exceptionMsg: " + exceptionMsg;
    }

    private static void sendErrorLog(final List<WebSocketLogModel> logModels) {
        String strLog = JSON.toJSONString(logModels);
        Map<String, String> params = new HashMap<>();
        // The whole batch is sent as one JSON array string in the "data" form field.
        params.put("data", strLog);
        NetUtils.getInstance().post(CarAPI.UPLOAD_LOG_URL, params, null, new CommonCallback<Result>() {
            @Override
            public void onSuccess(Result r) {
                if (r != null && r.getCode() == 1) {//上传成功，服务器返回code为1
                    LogUtil.e(TAG, "send wserror success...");
                    //把已上传的记录全部删除
                    WebSocketLogDao.getInstance().deleteRecords(logModels);
                }
            }

            @Override
            public void onError(int errCode, Exception e, String msg) {
                LogUtil.e(TAG, "send wserror error: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Maps the upload response body; only code is checked.
     */
    static class Result implements Serializable {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
