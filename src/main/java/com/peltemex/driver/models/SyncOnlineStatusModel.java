/*
 * Carries the reply to an online-status sync: a nested Data object holding an integer online flag
 * and a reminder text, on top of the fields BaseModel declares.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.SYNC_ONLINE_STATUS.
 */
public class SyncOnlineStatusModel extends BaseModel {
    private SyncOnlineStatusModel.Data data;

    public SyncOnlineStatusModel.Data getData() {
        return data;
    }

    public void setData(SyncOnlineStatusModel.Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Plain int, so it reads 0 until set; no constant here names its allowed values.
         */
        private int online;
        private String onlineRemind;

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getOnlineRemind() {
            return onlineRemind;
        }

        public void setOnlineRemind(String onlineRemind) {
            this.onlineRemind = onlineRemind;
        }
    }
}
