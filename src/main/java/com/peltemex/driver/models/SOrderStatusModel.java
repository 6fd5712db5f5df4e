/*
 * Holds the reply to an order status change. DataBean carries the order id, the new numeric
 * status, its display name and its button text. isOrderCanceled compares status against two
 * constants from OrderDetailModel. SOrderDetailDetail.DataBean.updateStatus copies status and
 * statusBtnTxt from this bean.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.SUPDATE_ORDER_STATUS.
 */
public class SOrderStatusModel extends BaseModel {
    /**
     * Null until setData is called.
     */
    private SOrderStatusModel.DataBean data;

    public SOrderStatusModel.DataBean getData() {
        return data;
    }

    public void setData(SOrderStatusModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        private int status;
        private String statusBtnTxt;
        private String statusName;

        /**
         * True only for the cancel codes 11 (admin) and 12 (passenger), as in OrderDetailModel.
         */
        public boolean isOrderCanceled() {
            // Any other value, including the default 0 of an unset status, gives false.
            return status == OrderDetailModel.STS_CANCEL_ORDER_ADMIN || status == OrderDetailModel.STS_CANCEL_ORDER_USER;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusBtnTxt() {
            return statusBtnTxt;
        }

        public void setStatusBtnTxt(String statusBtnTxt) {
            this.statusBtnTxt = statusBtnTxt;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }
}
