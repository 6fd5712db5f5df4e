/*
 * Login payload for the websocket connection, with fields serialized under the keys uid,
 * access_token, device_key, client_version and network; simpleBuild fills every one of them from
 * application state at call time.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.utils.NetworkUtil;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.Util;

public class LoginReq {
    @SerializedName("uid")
    private String uid;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("device_key")
    private String deviceKey;
    @SerializedName("client_version")
    private String clientVersion;
    @SerializedName("network")
    private String network;



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * 快捷创建登录请求
     */
    public static LoginReq simpleBuild(){
        LoginReq loginReq = new LoginReq();

        // Reads the driver id from the application's user model, so the user info must already be
        // loaded before a login request is built.
        loginReq.setUid(HLApplication.getInstance().getUserInfoModel().getDriverId());
        // The token is read from the userinfo preferences under the key auth; when that entry is
        // absent, the null default leaves access_token null.
        loginReq.setAccessToken(Util.getSharedPreferences("userinfo").getString("auth", null));
        // device_key comes from SharedPreferencesHelper.getUid, a different source from the driver
        // id used for uid.
        loginReq.setDeviceKey(SharedPreferencesHelper.getUid());
        // client_version is sent as a fixed string literal rather than read from the installed
        // package at runtime.
        loginReq.setClientVersion("9.5.8");
        // The network description is captured once, when the request is built, so a request built
        // earlier keeps the value from that moment.
        loginReq.setNetwork(NetworkUtil.getNetworkDescription(HLApplication.getInstance()));

        return loginReq;
    }
}
