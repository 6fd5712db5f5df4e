/*
 * Holds a status-check result: a server time and a DataBean of five status strings. Every accessor
 * stores or returns its field unchanged, so callers must handle a null data and compare the status
 * strings themselves.
 */
package com.peltemex.driver.models;

public class CheckPushResult {

    /**
     * Null until setData is called, so check it before reading any status.
     */
    private DataBean data;
    /**
     * A long that defaults to 0 when unset; nothing here converts it or compares it with local
     * time.
     */
    private long sysTime;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * The five status values are kept as raw Strings with no parsing, so comparisons must match
     * the exact text received.
     */
    public static class DataBean {

        private String pushStatus;
        private String onlineStatus;
        private String lockStatus;
        private String locatimeStatus;
        private String servingStatus;

        public String getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(String pushStatus) {
            this.pushStatus = pushStatus;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(String lockStatus) {
            this.lockStatus = lockStatus;
        }

        public String getLocatimeStatus() {
            return locatimeStatus;
        }

        public void setLocatimeStatus(String locatimeStatus) {
            this.locatimeStatus = locatimeStatus;
        }

        public String getServingStatus() {
            return servingStatus;
        }

        public void setServingStatus(String servingStatus) {
            this.servingStatus = servingStatus;
        }
    }
}
