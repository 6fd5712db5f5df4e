/*
 * Response envelope for a new-order message, shaped like BaseModel but not derived from it. It
 * holds a status code and msg, emergency phones, a uid holder, update info, and a Data payload
 * that keeps the new order numbers as a single string. The only constructor takes everything
 * except data, which must be set afterward through setData; getData returns null until then. The
 * code constants repeat BaseModel's values.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * 新订单消息的返回接口
 *
 */
public class CarPoolNewOrderDetailModel {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_NOT_LOGGIN = -999;
    public static final int CODE_RE_LOGIN = -998;//另一台设备登录时挤出

    private Data data;
    private int code = 0;//返回状态码，1表示正常， -999表示该用户已登录，系统不做离线处理
    private String msg = "";//提示信息
    private List<String> savePhone;//紧急联系人电话，呼叫乘客的时候用
    private UUDInfo uud;//共有信息，通常使用“uid”
    private UpdateAppModel versionCheck;//升级信息


    /**
     * The code passed here replaces the field default of 0, and a null msg replaces the
     * empty-string default.
     */
    public CarPoolNewOrderDetailModel(int code, String msg, List<String> savePhone, UUDInfo uud, UpdateAppModel versionCheck) {
        super();
        this.code = code;
        this.msg = msg;
        this.savePhone = savePhone;
        this.uud = uud;
        this.versionCheck = versionCheck;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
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

    public String getUid(){
        // Same fallback as BaseModel: "0" when uud is unset, otherwise the holder's uid, which may
        // itself be null.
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
     * Unlike BaseModel.UUDInfo, this holder does not implement Serializable.
     */
    public static class UUDInfo{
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

    public static class Data {
        /**
         * Held as one String despite the plural name; any splitting into separate ids is left to
         * the caller.
         */
        private String newPackOrderIds;	/*新订单编号*/

        public String getNewPackOrderIds() {
            return newPackOrderIds;
        }

        public void setNewPackOrderIds(String newPackOrderIds) {
            this.newPackOrderIds = newPackOrderIds;
        }
    }
}
