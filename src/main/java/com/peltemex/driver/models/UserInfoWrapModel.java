package com.peltemex.driver.models;

/**
 * Reply of the face login/verify upload: the outcome code, the driver's info and the uid
 * the server gives the login.
 */
public class UserInfoWrapModel {
    private int code;
    private UserInfoModel data;
    private UUDInfo uud;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserInfoModel getData() {
        return data;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }

    public UUDInfo getUud() {
        return uud;
    }

    public void setUud(UUDInfo uud) {
        this.uud = uud;
    }

    public static class UUDInfo {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
