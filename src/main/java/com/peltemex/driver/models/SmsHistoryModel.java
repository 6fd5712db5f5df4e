/*
 * Holds a reply whose data is a list of sent SMS records, each with a creation time, phone number,
 * content and a success flag. There is no logic beyond accessors.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QuerySMSLIST.
 */
public class SmsHistoryModel extends BaseModel {
    /**
     * The data is a list of records rather than a single bean. It is null until set, and it is
     * stored and returned by reference.
     */
    private List<SmsHistoryModel.DataBean> data;

    public List<SmsHistoryModel.DataBean> getData() {
        return data;
    }

    public void setData(List<SmsHistoryModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String createtime;
        /**
         * A primitive boolean read through isSuccessFlag; it is false when the reply leaves it
         * out, which looks the same as a reported failure.
         */
        private boolean successFlag;
        private String smsContent;
        /**
         * Stored as given, with no format check on the number.
         */
        private String smsPhone;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public boolean isSuccessFlag() {
            return successFlag;
        }

        public void setSuccessFlag(boolean successFlag) {
            this.successFlag = successFlag;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        public String getSmsPhone() {
            return smsPhone;
        }

        public void setSmsPhone(String smsPhone) {
            this.smsPhone = smsPhone;
        }
    }
}
