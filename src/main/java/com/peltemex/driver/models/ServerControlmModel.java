/*
 * Holds client configuration from the server. Data is one ServerControlAattribute with a login
 * type, a message-center address, two int switches, one boolean switch and two intervals kept as
 * Strings. Accessors keep the snake_case field names, as in getOpen_bind_gps, and do no
 * conversion.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.ClienConfig.
 */
public class ServerControlmModel extends BaseModel {
    /**
     * Null until setData is called, so each setting read needs a null check on getData first.
     */
    private ServerControlmModel.ServerControlAattribute data;

    public ServerControlmModel.ServerControlAattribute getData() {
        return data;
    }

    public void setData(ServerControlmModel.ServerControlAattribute data) {
        this.data = data;
    }

    public static class ServerControlAattribute {
        /**
         * The first five fields are public and the last two private, so only the first five can be
         * set without their setters.
         */
        public String driver_login_type;
        public String msg_center_gate_url;
        /**
         * Int switches default to 0 when absent; no code here says which values mean enabled.
         */
        public int open_bind_gps;
        public int open_new_bind_bank_card;
        /**
         * A primitive boolean, so a missing value reads as false.
         */
        public boolean payment_bind_open;
        /**
         * Intervals are Strings; a caller that needs a number must parse them and handle null or
         * non-numeric text.
         */
        private String pushMessageTimeInterval;
        private String systemMessageTimeInterval;

        public String getDriver_login_type() {
            return driver_login_type;
        }

        public void setDriver_login_type(String driver_login_type) {
            this.driver_login_type = driver_login_type;
        }

        public String getMsg_center_gate_url() {
            return msg_center_gate_url;
        }

        public void setMsg_center_gate_url(String msg_center_gate_url) {
            this.msg_center_gate_url = msg_center_gate_url;
        }

        public int getOpen_bind_gps() {
            return open_bind_gps;
        }

        public void setOpen_bind_gps(int open_bind_gps) {
            this.open_bind_gps = open_bind_gps;
        }

        public int getOpen_new_bind_bank_card() {
            return open_new_bind_bank_card;
        }

        public void setOpen_new_bind_bank_card(int open_new_bind_bank_card) {
            this.open_new_bind_bank_card = open_new_bind_bank_card;
        }

        public boolean getPayment_bind_open() {
            return payment_bind_open;
        }

        public void setPayment_bind_open(boolean payment_bind_open) {
            this.payment_bind_open = payment_bind_open;
        }

        public String getPushMessageTimeInterval() {
            return pushMessageTimeInterval;
        }

        public void setPushMessageTimeInterval(String pushMessageTimeInterval) {
            this.pushMessageTimeInterval = pushMessageTimeInterval;
        }

        public String getSystemMessageTimeInterval() {
            return systemMessageTimeInterval;
        }

        public void setSystemMessageTimeInterval(String systemMessageTimeInterval) {
            this.systemMessageTimeInterval = systemMessageTimeInterval;
        }
    }
}
