/*
 * Only the nested DataBean has content, one appeal's time, detail, reply and int status; the outer
 * class has no fields and extends no base class.
 */
package com.peltemex.driver.models;

public class DriverAppealModel {

    public static class DataBean {
        private String appealTime;
        private String detail;
        private String reply;
        /**
         * status is a plain int with no meaning given here and reads 0 when unset; appealTime
         * stays an unparsed String.
         */
        private int status;

        public String getAppealTime() {
            return appealTime;
        }

        public void setAppealTime(String appealTime) {
            this.appealTime = appealTime;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
