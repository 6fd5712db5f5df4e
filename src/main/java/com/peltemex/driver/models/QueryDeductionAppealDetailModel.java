/*
 * Holds the detail of one deduction appeal: the outer model carries a DataBean with the appeal
 * time, text, reply status, a list of image strings and a list of replies, each reply being a
 * ReplyListBean with author, time and text. All members are plain getters and setters over private
 * fields with no checks, so either list may be null and each list getter returns the same object
 * that was set.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_DEDUCTION_APPREAL_DETAILS.
 */
public class QueryDeductionAppealDetailModel extends BaseModel {
    private QueryDeductionAppealDetailModel.DataBean data;

    public QueryDeductionAppealDetailModel.DataBean getData() {
        return data;
    }

    public void setData(QueryDeductionAppealDetailModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Plain strings, one per image; nothing here checks their format.
         */
        private List<String> appealDeductionImageList;
        private String appealTime;
        private String detail;
        private List<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> replyList;
        /**
         * Status kept as a string; no mapping to a fixed set of values is done here.
         */
        private String replyStatus;

        public List<String> getAppealDeductionImageList() {
            return appealDeductionImageList;
        }

        public void setAppealDeductionImageList(List<String> appealDeductionImageList) {
            this.appealDeductionImageList = appealDeductionImageList;
        }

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

        public List<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        public String getReplyStatus() {
            return replyStatus;
        }

        public void setReplyStatus(String replyStatus) {
            this.replyStatus = replyStatus;
        }

        /**
         * One reply to the appeal; replies keep whatever order the list was set with.
         */
        public static class ReplyListBean {
            private String createFrom;
            /**
             * createTime is text, so sorting replies by time needs parsing first.
             */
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
