package com.peltemex.driver.websocket.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.peltemex.driver.okhttp.RespCode;

/**
 * The resp of a reply frame (resp_event 10): {code, msg, data}. code 1 is success, as on the HTTP
 * API; other codes are the ones WsManager maps to ErrorCode. data is the action's result, which
 * WsManager parses into the action's response class.
 */
public class ChildResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private JsonElement data;

    public boolean isOK() {
        return code == RespCode.SUCCESS_CODE;
    }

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

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
