/*
 * Holds an auto-grab settings response: a result code and message, a push type, a server time and
 * a nested DataBean of settings. Both classes implement Serializable, so the DataBean travels with
 * the outer object. Every setting in DataBean is a String, including values that hold numbers or
 * comma-separated lists in the sample.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class QueryAutoGrabModel implements Serializable{

    /**
     * code : 0
     * msg : success
     * data : {"autoGrab":"1","grab_type":"9","grab_weekly":"1","grab_order_type":"1,2","today_flag":"0"}
     * pushtype : 1
     * sysTime : 1510903750679
     */

    private int code;
    private String msg;
    private DataBean data;
    private String pushtype;
    /**
     * This is a long because the sample value exceeds the int range.
     */
    private long sysTime;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * The nested class is static, so it can be created and deserialized without an outer instance.
     */
    public static class DataBean implements Serializable{


        /**
         * grab_type : 4
         * grab_time : 0700-1200,1300-1500
         * today_flag : 0
         * autoGrab : 1
         * grab_order_type : 4
         */

        private String grab_type;
        /**
         * Kept as raw text; a value like 0700-1200,1300-1500 in the sample has to be split by the
         * caller on commas and then hyphens.
         */
        private String grab_time;
        private String today_flag;
        private String autoGrab;
        /**
         * This can hold a list such as 1,2 in the sample, so split it before checking membership
         * rather than comparing the whole string.
         */
        private String grab_order_type;
        /**
         * Named as a distance but stored as a String, so numeric use needs parsing.
         */
        private String grab_address_km;
        private String grab_group_order; //拼车参与开关

        public String getGrab_group_order() {
            return grab_group_order;
        }

        public void setGrab_group_order(String grab_group_order) {
            this.grab_group_order = grab_group_order;
        }

        public String getGrab_address_km() {
            return grab_address_km;
        }

        public void setGrab_address_km(String grab_address_km) {
            this.grab_address_km = grab_address_km;
        }

        /**
         * Declared between methods, but it is an ordinary field like the others and is null until
         * set.
         */
        private String grab_weekly;

        public String getToday_flag() {
            return today_flag;
        }

        public void setToday_flag(String today_flag) {
            this.today_flag = today_flag;
        }

        public String getGrab_time() {
            return grab_time;
        }

        public void setGrab_time(String grab_time) {
            this.grab_time = grab_time;
        }

        public String getGrab_order_type() {
            return grab_order_type;
        }

        public void setGrab_order_type(String grab_order_type) {
            this.grab_order_type = grab_order_type;
        }

        public String getAutoGrab() {
            return autoGrab;
        }

        public void setAutoGrab(String autoGrab) {
            this.autoGrab = autoGrab;
        }

        public String getGrab_type() {
            return grab_type;
        }

        public void setGrab_type(String grab_type) {
            this.grab_type = grab_type;
        }

        public String getGrab_weekly() {
            return grab_weekly;
        }

        public void setGrab_weekly(String grab_weekly) {
            this.grab_weekly = grab_weekly;
        }
    }
}
