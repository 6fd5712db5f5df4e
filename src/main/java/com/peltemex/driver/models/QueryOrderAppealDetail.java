/*
 * Holds the appeal history of one order: the outer model carries a DataBean with the order id, the
 * order itself as OrderComplaintListModel.DataBean.OrdersBean, an int flag and a list of appeals.
 * Each AppealBean holds images, time, text and status plus its own list of ReplyBean entries, so
 * data runs from order to appeals to replies. ReplyBean sits in DataBean beside AppealBean rather
 * than inside it. All members are plain getters and setters with no checks.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_ORDER_APPREAL_DETAILS.
 */
public class QueryOrderAppealDetail extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Appeals for the order, in the order the list was set; may be null.
         */
        private List<QueryOrderAppealDetail.DataBean.AppealBean> appealLists;
        private String orderId;
        /**
         * Reuses the order bean of OrderComplaintListModel, so a change to that class changes what
         * this reply carries.
         */
        private OrderComplaintListModel.DataBean.OrdersBean ordersBean;
        /**
         * An int flag, 0 when unset; no meaning is given to its values here.
         */
        private int reappealBtnFlag;

        public List<QueryOrderAppealDetail.DataBean.AppealBean> getAppealLists() {
            return appealLists;
        }

        public void setAppealLists(List<QueryOrderAppealDetail.DataBean.AppealBean> appealLists) {
            this.appealLists = appealLists;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public OrderComplaintListModel.DataBean.OrdersBean getOrdersBean() {
            return ordersBean;
        }

        public void setOrdersBean(OrderComplaintListModel.DataBean.OrdersBean ordersBean) {
            this.ordersBean = ordersBean;
        }

        public int getReappealBtnFlag() {
            return reappealBtnFlag;
        }

        public void setReappealBtnFlag(int reappealBtnFlag) {
            this.reappealBtnFlag = reappealBtnFlag;
        }

        public static class AppealBean {
            private List<String> appealOrderImageList;
            private String appealTime;
            private String detail;
            /**
             * Status of the appeal as text; no mapping to fixed values is done here.
             */
            private String repalyStatus;
            /**
             * Replies belonging to this appeal; each appeal carries its own list, which may be
             * null.
             */
            private List<QueryOrderAppealDetail.DataBean.ReplyBean> reply;

            public List<String> getAppealOrderImageList() {
                return appealOrderImageList;
            }

            public void setAppealOrderImageList(List<String> appealOrderImageList) {
                this.appealOrderImageList = appealOrderImageList;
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

            public String getRepalyStatus() {
                return repalyStatus;
            }

            public void setRepalyStatus(String repalyStatus) {
                this.repalyStatus = repalyStatus;
            }

            public List<QueryOrderAppealDetail.DataBean.ReplyBean> getReply() {
                return reply;
            }

            public void setReply(List<QueryOrderAppealDetail.DataBean.ReplyBean> reply) {
                this.reply = reply;
            }
        }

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
