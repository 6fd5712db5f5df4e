/*
 * Builds and sends HTTP requests through OkHttpUtils, adding app-wide parameters and headers to
 * each call. get, post and postFile send the common params, merged with the caller's params,
 * together with the common headers. The common params come from NetworkParams plus the current
 * location and a fixed map type. postJson puts the same common params in the query string and
 * sends a JSON body. json sends a JSON body with only a Basic authorization header built from
 * stored user data. Every request uses 30-second read and write timeouts and a caller-supplied
 * tag.
 */
package com.peltemex.driver.okhttp;

import android.util.Log;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.utils.Base64Coder;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Md5;
import com.peltemex.driver.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class NetUtils {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static NetUtils mInstance;

    private NetUtils() {
    }

    public static NetUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetUtils();
        }

        return mInstance;
    }

    /**
     * Builds a new map on every call, so location values reflect whatever LocationManager holds at
     * that moment.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> commonParamsMap = new HashMap<>();
        commonParamsMap.putAll(NetworkParams.getCommonParams());
        commonParamsMap.put(NetworkParams.HTTP_LATITUDE, String.valueOf(LocationManager.getInstance().getGeolat()));
        commonParamsMap.put(NetworkParams.HTTP_LONGITUDE, String.valueOf(LocationManager.getInstance().getGeolong()));
        commonParamsMap.put(NetworkParams.HTTP_MAPTYPE, "gaode");
        return commonParamsMap;
    }

    private Map<String, String> getCommonHeader() {
        return NetworkParams.getCommonHeaders();
    }

    public <T extends Callback<?>> void get(String url, Map<String, String> params, Object tag, T callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(getCommonParams());
        // Caller params are added after the common ones, so a caller key equal to a common key
        // replaces its value. A null or empty map leaves only the common set.
        if (params != null && params.size() != 0) paramsMap.putAll(params);

        Log.d("xsw", "get url is " + url);

        OkHttpUtils.get()
                .url(url)
                .headers(getCommonHeader())
                .params(paramsMap)
                .tag(tag)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

    public <T extends Callback<?>> void post(String url, Map<String, String> params, Object tag, T callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(getCommonParams());
        if (params != null && params.size() != 0) paramsMap.putAll(params);

        OkHttpUtils.post()
                .url(url)
                .headers(getCommonHeader())
                .params(paramsMap)
                .tag(tag)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

    public <T extends Callback<?>> void postJson(String url, String json, Object tag, T callBack) {
        // Common params go into the query string because the body carries the JSON. Common params
        // {a=1, b=2} give "url?a=1&b=2&", with HashMap iteration order and the trailing ampersand
        // kept.
        StringBuffer urlStringBuffer = new StringBuffer(url);

        urlStringBuffer.append("?");

        Map<String, String> commonParamsMap = getCommonParams();
        for (Map.Entry<String, String> entry : commonParamsMap.entrySet()) {
            urlStringBuffer.append(entry.getKey());
            urlStringBuffer.append("=");
            urlStringBuffer.append(entry.getValue());
            urlStringBuffer.append("&");
        }

        url = urlStringBuffer.toString();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .url(url)
                .headers(getCommonHeader())
                .content(json)
                .tag(tag)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

    public <T extends Callback<?>> void json(String url, String jsonStr, Object tag, T callBack) {

        String driverId = HLApplication.getInstance().getUserInfoModel().getDriverId();
        // The header value is "Basic " plus base64 of driverId:md5(stored auth + fixed suffix).
        // Unlike the other senders, no common params or common headers are added here.
        String auth = Md5.encode(Util.getSharedPreferences("userinfo").getString("auth", "") + "AUTH_SALT_PLACEHOLDER");
        String authorization = driverId + ":" + auth;
        Map<String, String> headers = new HashMap<>();
        // If encoding throws, the exception is only printed and the request is sent without an
        // auth header.
        try {
            headers.put(NetworkParams.HTTP_HEADER_AUTH, "Basic " + Base64Coder.encodeString(authorization));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .url(url)
                .headers(headers)
                .content(jsonStr)
                .tag(tag)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

    public <T extends Callback<?>> void postFile(String url, Map<String, String> params, String path, File file, Object tag, T callBack) {

        // Returns without sending when path or file is null, so the callback is never invoked.
        if (path == null || file == null) return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(getCommonParams());
        if (params != null && params.size() != 0) paramsMap.putAll(params);

        LogUtil.d(" postFile param : " + params);

        OkHttpUtils.post()
                .url(url)
                .addFile("file", path, file) // 上传文件
                .params(paramsMap)
                .headers(getCommonHeader())
                .tag(tag)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

    /**
     * The target path is used only as the request tag, and no common params or headers are sent.
     * Writing the file is left to the FileCallBack.
     */
    public void downloadFile(String url, String path, FileCallBack callBack) {
        OkHttpUtils.get()
                .url(url)
                .tag(path)
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(callBack);
    }

}
