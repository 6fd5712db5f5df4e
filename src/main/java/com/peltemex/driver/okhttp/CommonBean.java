/*
 * Holds the envelope fields shared by every server reply: a status code, a message, an optional
 * phone list, a nested uid holder and an optional version-check model.
 * CommonCallback.parseNetworkResponse fills it from the raw JSON with Gson. Its code then decides
 * whether the reply is a success, a login error or a failed request, before the typed payload is
 * parsed.
 */
package com.peltemex.driver.okhttp;

import com.peltemex.driver.models.UpdateAppModel;

import java.util.List;

public class CommonBean {

    public static final int CODE_SUCCESS = 1;            // 标签：成功
    /**
     * Either this or CODE_RE_LOGIN makes CommonCallback throw a re-login error; any other code
     * except the success value is treated as a failed request.
     */
    public static final int CODE_NOT_LOGGIN = -999;      // 标签：用户未登陆
    public static final int CODE_RE_LOGIN = -998;        // 标签：在其他客户端登陆

    private int code = 0;
    private String msg = "";
    private List<String> savePhone;
    /**
     * Gson maps the JSON member named uud onto this nested holder, since default Gson naming
     * follows the field name.
     */
    private UUDInfo uud;
    private UpdateAppModel versionCheck;

    public CommonBean(int code, String msg, List<String> savePhone, UUDInfo uud, UpdateAppModel versionCheck) {
        this.code = code;
        this.msg = msg;
        this.savePhone = savePhone;
        this.uud = uud;
        this.versionCheck = versionCheck;
    }

    public List<String> getSavePhone() {
        return savePhone;
    }

    public void setSavePhone(List<String> savePhone) {
        this.savePhone = savePhone;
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

    /**
     * Falls back to the string "0" only when no uud object was sent; when uud is present its uid
     * is returned as is, even if that uid is null.
     */
    public String getUid() {
        return this.uud == null ? "0" : this.uud.getUid();
    }

    public UUDInfo getUud() {
        return uud;
    }

    public void setUud(UUDInfo uud) {
        this.uud = uud;
    }

    /**
     * The getter and setter names differ from the field, but Gson reads and writes the JSON member
     * versionCheck by field name.
     */
    public UpdateAppModel getUpdateAppModel() {
        return versionCheck;
    }

    public void setUpdateAppModel(UpdateAppModel versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public String toString() {
        return "CommonBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", savePhone=" + savePhone +
                ", uud=" + uud +
                ", versionCheck=" + versionCheck +
                '}';
    }

    public static class UUDInfo {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "UUDInfo [uid=" + uid + "]";
        }
    }

}
