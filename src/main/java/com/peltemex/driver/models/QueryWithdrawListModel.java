/*
 * Holds a list of withdrawal records, each pairing a text amount, an int fee, a record time and a
 * fail reason, with no logic of its own.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.PeltemexCarpoolQueryWithdrawList.
 */
public class QueryWithdrawListModel extends BaseModel {
    private List<QueryWithdrawListModel.DataBean> data;

    public List<QueryWithdrawListModel.DataBean> getData() {
        return data;
    }

    public void setData(List<QueryWithdrawListModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String failReason;
        /**
         * An int, unlike withdrawAmount, which is text. Combining the two needs a parse such as
         * Double.parseDouble, which throws NumberFormatException on non-numeric text and
         * NullPointerException on null.
         */
        private int fee;
        private String recordTime;
        private String withdrawAmount;

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setWithdrawAmount(String withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }
    }
}
