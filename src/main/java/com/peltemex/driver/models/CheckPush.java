/*
 * Wraps one pushId string in a nested DataBean; callers read it as getData().getPushId().
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.PUSH_SERVICE_TEST.
 */
public class CheckPush extends BaseModel {
    /**
     * Null when unset, so check getData before reading pushId.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pushId;

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }
    }
}
