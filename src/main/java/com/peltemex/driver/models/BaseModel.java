/*
 * Common response envelope. code and msg carry the result status, and the PARSE_START_* constants
 * name the top-level keys a parser can look for. Alongside them it carries a push type, a list of
 * emergency phones, a nested uid holder and update info. getUid shields callers from a missing uid
 * holder.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

public class BaseModel implements Serializable{

    /**
     * A fixed serial version id, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1099117388790381556L;
    public static final int CODE_DEFAULT_ERROR = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_NOT_LOGGIN = -999;
    public static final int CODE_RE_LOGIN = -998;//另一台设备登录时挤出

    public static final String PARSE_START_CODE = "code";
    public static final String PARSE_START_MSG = "msg";
    public static final String PARSE_START_DATA = "data";
    public static final String PARSE_START_VERSION_CHECK = "versionCheck";

    /**
     * Defaults to 0, so a response that never sets code reads as an error rather than a success.
     */
    private int code = CODE_DEFAULT_ERROR;
    private String msg = "";


    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }


    // 推送类型
    private String pushtype = "";//type:一共有六个“invite”邀请，“verify”审核，“QUEUING”排队接单走马灯，"NORMAL"普通接单，"LEVEL_UPGRADE"司机升级提醒，"WARN_LEVEL_DOWN"升级过程中不达标讯息提示

    private List<String> savePhone;//紧急联系人电话，呼叫乘客的时候用

    private UUDInfo uud;
    private UpdateAppModel versionCheck;

    public List<String> getSavePhone() {
        return savePhone;
    }
    public void setSavePhone(List<String> savePhone) {
        this.savePhone = savePhone;
    }


    public String getPushtype() {
        return pushtype;
    }
    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getUid(){
        // Returns "0" when no uid holder was set; if the holder exists but its uid is null, null
        // is returned.
        return uud == null ? "0" : uud.getUid();
    }


    public void setUud(UUDInfo uud) {
        this.uud = uud;
    }


    public UpdateAppModel getUpdateAppModel() {
        return versionCheck;
    }
    public void setUpdateAppModel(UpdateAppModel versionCheck) {
        this.versionCheck = versionCheck;
    }


    /**
     * Nested class that is itself Serializable, so serializing a BaseModel whose uud is set does
     * not fail on this field.
     */
    public static class UUDInfo implements Serializable{
        private String uid;//非物流的唯一标少id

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


    @Override
    public String toString() {
        // Leaves out pushtype and savePhone.
        return "BaseModel [code=" + code + ", msg=" + msg + ", uudInfo=" + uud + ", updateAppModel=" + versionCheck + "]";
    }




}
