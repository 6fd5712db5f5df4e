/*
 * Parses each Volley JSON reply into an instance of the model class given at construction. It
 * routes that instance to onResponseSuccess when the reply's code is 1, and to onResponseFailed
 * otherwise. parseBaseInfo copies the shared header fields onto the model and persists the uid. A
 * version-check entry may open an update dialog. Network errors reuse the parent's toast, then
 * pass a blank model with code 0 to onResponseFailed. Model codes -999 and -998 log the user out
 * after the callback has run.
 */
package com.peltemex.driver.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.UpdateDialogManager;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.UpdateAppModel;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;

/**
 * 将服务端返回的JSON解析为模型
 */
public abstract class VolleyToModelListener<T extends BaseModel> extends VolleyErrorListener implements
        Response.Listener<JSONObject> {
    private static final String TAG = "VolleyToModelListener";

    public Class<T> modeClass;

    public VolleyToModelListener(Class<T> modeClass) {
        super();
        this.modeClass = modeClass;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        LogUtil.i(TAG, "JSONObject @@ " + jsonObject);

        // fastjson's getIntValue yields 0 when code is missing, so a reply with no code counts as
        // failed.
        int code = jsonObject.getIntValue("code");
        T t = null;

        if (jsonObject.containsKey("data")) {
            try {
                // data is re-read from its string form. If it is null, is not an object, or does
                // not map onto modeClass, the model falls back to a fresh instance and code is
                // forced to 0, so onResponseFailed runs even when the server sent 1.
                JSONObject datas = JSONObject.parseObject(jsonObject.getString("data"));
                t = JSONObject.parseObject(datas.toString(), modeClass);
            } catch (Exception e) {
                t = defaultInstantce();
                e.printStackTrace();
                code = 0;
            }
        } else {
            t = defaultInstantce();
        }

        // Fills t in place; it must run before the update check and the dispatch below, which read
        // fields it sets.
        parseBaseInfo(jsonObject, t);

        UpdateAppModel updateApp = t.getUpdateAppModel();
        if (updateApp != null) {
            // The refusal timestamp is refreshed right after showing, so the next reply's check
            // measures from this moment.
            if (SettingsPrefHelper.refuseUpdateTimeExpired()) {
                UpdateDialogManager.getInstantce().show(
                        HLApplication.getInstance(), updateApp);
                SettingsPrefHelper.updateRefuseUpdateTimestamp();
            }
        }

        if (1 == code) {
            LogUtil.d(TAG, "Type " + modeClass.getSimpleName() + " @@ "
                    + t + " t.getUid() " + t.getUid());
            onResponseSuccess(t);
        } else {
            onResponseFailed(t);
        }

        // Reads the model's code, which holds the server's raw value, not the local code that may
        // have been forced to 0.
        if (-999 == t.getCode() || -998 == t.getCode()) {
            //token失效处理
            Util.logout();
        }
    }

    /**
     * The code stored on the model is always the server's raw value, even when onResponse forced
     * its local copy to 0 after a data parse failure.
     */
    protected void parseBaseInfo(JSONObject jsonObject, T t) {
        int code = jsonObject.getIntValue("code");
        String msg = jsonObject.getString("msg");

        if (t == null) {
            t = defaultInstantce();
        }
        t.setCode(code);
        t.setMsg(msg);
        t.setPushtype(jsonObject.getString("pushtype"));
        t.setSavePhone(JSON.parseArray(jsonObject.getString("savePhone"), String.class));

        if (jsonObject.containsKey("versionCheck")) {
            t.setUpdateAppModel(JSONObject.parseObject(jsonObject.getString("versionCheck"), UpdateAppModel.class));
        }

        if (jsonObject.containsKey("uud")) {
            BaseModel.UUDInfo uudInfo = JSONObject.parseObject(jsonObject.getString("uud"), BaseModel.UUDInfo.class);
            t.setUud(uudInfo);
            // Besides going on the model, the uid is persisted through SharedPreferencesHelper on
            // every reply that carries uud.
            SharedPreferencesHelper.setUid(uudInfo.getUid());
        }
    }


    /**
     * Needs a public no-argument constructor on modeClass; any reflection failure returns null
     * instead of throwing.
     */
    protected T defaultInstantce() {
        try {
            return modeClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }


    public void onResponseFailed(T t) {
    }

    public abstract void onResponseSuccess(T t);

    @Override
    public void onErrorResponse(VolleyError error) {

        if (shouldToastErrorMsg()) {
            super.onErrorResponse(error);
        }
        LogUtil.d(TAG, "VolleyError = " + error);
        // A blank model with code 0 goes to onResponseFailed whether or not the toast above was
        // shown.
        T t = defaultInstantce();
        t.setCode(0);

        onResponseFailed(t);
    }

    /**
     * 是否提示网络错误信息，如果不提示，子类重写该方法
     */
    protected boolean shouldToastErrorMsg() {
        return true;
    }

    /**
     * Does nothing when the model is null or its message is null or empty.
     */
    protected void showMsgToast(T t) {
        if (t == null || TextUtils.isEmpty(t.getMsg())) {
            return;
        }
        ToastUtil.showShort(t.getMsg());
    }

}
