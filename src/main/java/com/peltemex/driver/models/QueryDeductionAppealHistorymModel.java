/*
 * Holds a list of deduction appeals, one DataBean per appeal, with dates, amount, reason, appeal
 * text and reply state. Here data is a List rather than a single bean, so callers iterate it and
 * must allow for null when it was never set. All members are plain getters and setters with no
 * checks or conversion.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.DeductionAppealHistory.
 */
public class QueryDeductionAppealHistorymModel extends BaseModel {
    private List<QueryDeductionAppealHistorymModel.DataBean> data;

    public List<QueryDeductionAppealHistorymModel.DataBean> getData() {
        return data;
    }

    public void setData(List<QueryDeductionAppealHistorymModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String appealTime;
        /**
         * Each period comes twice, as beginDate and endDate and as beginDateStr and endDateStr;
         * the four are set separately and nothing here keeps the pairs consistent.
         */
        private String beginDate;
        private String beginDateStr;
        /**
         * Amount kept as a string, so it is shown as sent and needs parsing for arithmetic.
         */
        private String deduction;
        private String detail;
        private String endDate;
        private String endDateStr;
        /**
         * Reason and detail are free text held as given; neither is checked or trimmed.
         */
        private String reason;
        /**
         * An int beside the replyStatus text; it reads 0 when not set and its values are not
         * interpreted here.
         */
        private int replyColor;
        private String replyStatus;

        public String getAppealTime() {
            return appealTime;
        }

        public void setAppealTime(String appealTime) {
            this.appealTime = appealTime;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getBeginDateStr() {
            return beginDateStr;
        }

        public void setBeginDateStr(String beginDateStr) {
            this.beginDateStr = beginDateStr;
        }

        public String getDeduction() {
            return deduction;
        }

        public void setDeduction(String deduction) {
            this.deduction = deduction;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEndDateStr() {
            return endDateStr;
        }

        public void setEndDateStr(String endDateStr) {
            this.endDateStr = endDateStr;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getReplyColor() {
            return replyColor;
        }

        public void setReplyColor(int replyColor) {
            this.replyColor = replyColor;
        }

        public String getReplyStatus() {
            return replyStatus;
        }

        public void setReplyStatus(String replyStatus) {
            this.replyStatus = replyStatus;
        }

        /**
         * Reply entry with author, time and text, all strings, held in its own class inside
         * DataBean.
         */
        public static class ReplyBean {
            private String createFrom;
            private String createTime;
            private String detail;

            public String getCreateFrom() {
                return createFrom;
            }

            public void setCreateFrom(String createFrom) {
                this.createFrom = createFrom;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }
    }
}
