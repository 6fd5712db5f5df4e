/*
 * Lists order appeals: BaseModel holds a DataBean whose orders list contains OrdersBean entries.
 * Each entry carries trip and appeal text, a list of PassingListBean positions, a list of
 * ReplyBean replies, a list of label Strings and an int replyColor. Reaching a reply means walking
 * getData(), getOrders(), one entry and getReply(), and every level can be null because nothing
 * here builds the nested objects. All fields are set and read as given.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.Query_Order_Appeal_History.
 */
public class OrderComplaintHistoryListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list is stored by reference, so a caller that sorts or filters the returned list
         * changes what every later getOrders call sees.
         */
        private List<OrderComplaintHistoryListModel.DataBean.OrdersBean> orders;

        public List<OrderComplaintHistoryListModel.DataBean.OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrderComplaintHistoryListModel.DataBean.OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean {
            /**
             * appealTime and serviceTime are both Strings, and nothing here parses or orders them.
             */
            private String appealTime;
            private String carLevelName;
            /**
             * This detail and ReplyBean's detail share a name but are separate fields on separate
             * classes.
             */
            private String detail;
            private String endPosition;
            private String flyno;
            private String orderId;
            /**
             * Each element wraps one passingPosition String, so the i-th position is read as
             * getPassingList().get(i).getPassingPosition().
             */
            private List<OrderComplaintHistoryListModel.DataBean.OrdersBean.PassingListBean> passingList;
            private String prodTypeName;
            /**
             * A list despite the singular name: an order with two replies holds two ReplyBean
             * entries, each with its own createFrom, createTime and detail.
             */
            private List<OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean> reply;
            /**
             * Kept apart from replyStatus; nothing here derives one from the other, and it is 0
             * when never set.
             */
            private int replyColor;
            private String replyStatus;
            private String serviceTime;
            /**
             * A plain list of Strings, where null and empty are distinct states for callers to
             * handle.
             */
            private List<String> showLabels;
            private String startPosition;
            /**
             * Text, so a value such as "35.00" arrives unchanged and must be parsed before any
             * sum.
             */
            private String totalPrice;

            public String getAppealTime() {
                return appealTime;
            }

            public void setAppealTime(String appealTime) {
                this.appealTime = appealTime;
            }

            public String getCarLevelName() {
                return carLevelName;
            }

            public void setCarLevelName(String carLevelName) {
                this.carLevelName = carLevelName;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getEndPosition() {
                return endPosition;
            }

            public void setEndPosition(String endPosition) {
                this.endPosition = endPosition;
            }

            public String getFlyno() {
                return flyno;
            }

            public void setFlyno(String flyno) {
                this.flyno = flyno;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public List<OrderComplaintHistoryListModel.DataBean.OrdersBean.PassingListBean> getPassingList() {
                return passingList;
            }

            public void setPassingList(List<OrderComplaintHistoryListModel.DataBean.OrdersBean.PassingListBean> passingList) {
                this.passingList = passingList;
            }

            public String getProdTypeName() {
                return prodTypeName;
            }

            public void setProdTypeName(String prodTypeName) {
                this.prodTypeName = prodTypeName;
            }

            public List<OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean> getReply() {
                return reply;
            }

            public void setReply(List<OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean> reply) {
                this.reply = reply;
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

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public List<String> getShowLabels() {
                return showLabels;
            }

            public void setShowLabels(List<String> showLabels) {
                this.showLabels = showLabels;
            }

            public String getStartPosition() {
                return startPosition;
            }

            public void setStartPosition(String startPosition) {
                this.startPosition = startPosition;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            /**
             * Wraps one String so each position is an object in the list rather than a bare
             * String.
             */
            public static class PassingListBean {
                private String passingPosition;

                public String getPassingPosition() {
                    return passingPosition;
                }

                public void setPassingPosition(String passingPosition) {
                    this.passingPosition = passingPosition;
                }
            }

            public static class ReplyBean {
                private String createFrom;
                /**
                 * A String, so sorting replies by time needs parsing; the reply list keeps
                 * whatever order it was given.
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
}
