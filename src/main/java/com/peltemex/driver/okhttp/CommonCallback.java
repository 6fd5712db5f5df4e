/*
 * Base OkHttpUtils callback that unwraps the app's standard JSON reply into a T and sends failures
 * to two abstract hooks. An optional loading dialog is shown in onBefore and cancelled in onAfter.
 * parseNetworkResponse reads the body, which may be gzip, and checks the envelope code through
 * CommonBean. It may post an update prompt to the main looper, then parses either the whole body
 * or only its data member into T. Failures thrown there, and I/O or parse exceptions, come back
 * through onError(Call, ...) and are mapped to ErrorCode values for the subclass.
 */
package com.peltemex.driver.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.UpdateDialogManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Must be used as a concrete subclass that fixes T directly, e.g. new CommonCallback<Foo>(){...},
 * or be given T's class (CommonCallback(Class)). Otherwise parseNetworkResponse reads T from the
 * generic superclass.
 */
public abstract class CommonCallback<T> extends Callback<T> {

    private static final String TAG = "CommonCallback";
    /**
     * Set by parseDataOnly; when true, only the top-level data member is parsed into T instead of
     * the whole body.
     */
    private boolean dataOnly;
    /**
     * Created only when a dialog was requested with a non-null context. onAfter clears it, so one
     * callback instance shows its dialog at most once.
     */
    private ZLoadingDialog mDialog;
    /**
     * Explicit target class; when null, T is read from the generic superclass of the concrete
     * subclass.
     */
    private Class mClazz;

    public CommonCallback(boolean showDialog, Context ctx) {
        if (showDialog && ctx != null) {
            mDialog = new ZLoadingDialog(ctx);
            mDialog.setMsg("加载中...");
        }
    }

    public CommonCallback(boolean showDialog, Context ctx, String text) {
        if (showDialog && ctx != null) {
            mDialog = new ZLoadingDialog(ctx);
            mDialog.setMsg(text);
        }
    }

    public CommonCallback(Class clazz){
        mClazz = clazz;
    }

    public CommonCallback(){
    }

    @Override
    public void onAfter(int id) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }

        mDialog = null;
    }

    @Override
    public void onBefore(Request request, int id) {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Returns this so it can be chained at construction, e.g. new
     * CommonCallback<Foo>(){...}.parseDataOnly().
     */
    public CommonCallback parseDataOnly(){
        dataOnly = true;
        return this;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String json;
//     判断是否是gzip压缩
        if (!response.headers().names().contains("Content-Encoding") || !response.headers().get("Content-Encoding").equals("gzip"))
            json = response.body().string();
        else {
            InputStream inputStream = new GZIPInputStream(response.body().byteStream());
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                // 解压过后的数据
                byte[] data = byteArrayOutputStream.toByteArray();
                json = new String(data, "utf-8");
                byteArrayOutputStream.close();
            } finally {
                // Closes the gzip stream even when reading fails partway.
                inputStream.close();
            }
        }
        Gson gson = new Gson();
        // The envelope is parsed before any check; malformed JSON throws JsonSyntaxException here,
        // which reaches the EXCEPTION_PARSE branch of onError.
        final CommonBean commonBean = gson.fromJson(json, CommonBean.class);
        LogUtil.d(TAG, "JSONObject @@ " + json);
        if (commonBean.getCode() == RespCode.SUCCESS_CODE) {
            // The prompt appears only when the reply carries a version-check model and the refusal
            // period has expired. It is posted to the main looper because dialogs must be shown
            // there, and the refusal timestamp is renewed after showing.
            if(commonBean.getUpdateAppModel()!=null && SettingsPrefHelper.refuseUpdateTimeExpired()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateDialogManager.getInstantce().show(HLApplication.getInstance(),commonBean.getUpdateAppModel());
                        SettingsPrefHelper.updateRefuseUpdateTimestamp();
                    }
                });
            }
            //解析数据
            Class<T> modelClass = mClazz != null ? mClazz : (Class<T>) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            if(dataOnly){
                JsonElement jsonElement = new JsonParser().parse(json).getAsJsonObject().get("data");
                return gson.fromJson(jsonElement,modelClass);
            }
            return gson.fromJson(json, modelClass);

        } else if (commonBean.getCode() == CommonBean.CODE_NOT_LOGGIN || commonBean.getCode() == CommonBean.CODE_RE_LOGIN) {
            throw new CodeException(ErrorCode.ERROR_RE_LOGIN, commonBean.getMsg());
        } else {
            throw new CodeException(ErrorCode.ERROR_REQUEST_FAIL, commonBean.getMsg());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // Cancelled calls end here without reaching the abstract onError, so subclasses hear
        // nothing about them.
        if (call.isCanceled()) {
            return;
        }
        if (e instanceof IOException) {
            //网络错误
            onError(ErrorCode.EXCEPTION_CONNECT_FAIL, e, "网络不好,稍后再试");
        } else if (e instanceof CodeException) {
            //非1的错误 异常
            CodeException ce = (CodeException) e;
            // Only the two codes thrown by parseNetworkResponse are handled; a CodeException with
            // any other code calls no hook.
            switch (ce.getErrorCode()) {
                case ErrorCode.ERROR_RE_LOGIN:
                    //登录其他设备 账号重新登录
                    onError(ErrorCode.ERROR_RE_LOGIN, e, ce.getErrorMsg());
                    // The subclass hook runs before logout and the toast.
                    Util.logout();
                    ToastUtil.showLong("账号在别的设备登录");
                    break;
                case ErrorCode.ERROR_REQUEST_FAIL:
                    //请求逻辑异常
                    onError(ErrorCode.ERROR_REQUEST_FAIL, e, ce.getErrorMsg());
                    break;
            }
        } else if (e instanceof JsonSyntaxException) {
            //解析数据异常 Toast
            e.printStackTrace();
            ToastUtil.showLong("数据异常");
            onError(ErrorCode.EXCEPTION_PARSE, e, "数据异常");
        } else {
            //其他异常
            onError(ErrorCode.EXCEPTION_OTHER, e, "其他异常");
        }
    }

    @Override
    public void onResponse(T response, int id) {
        onSuccess(response);
    }

    /**
     * 产生的异常统一处理
     *
     * @param errorCode   异常或错误code
     * @param e           产生的异常
     * @param errorMsg    错误 提示文案
     */
    public abstract void onError(int errorCode, Exception e, String errorMsg);

    public abstract void onSuccess(T response);
}
