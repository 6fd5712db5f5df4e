/*
 * Extends BaseModel with a list of DataBean entries, each pairing an orderId with a shareId, both
 * Strings.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.IN_SERVICE_URL.
 */
public class InServiceOrderModel extends BaseModel {
    private List<InServiceOrderModel.DataBean> data;

    public List<InServiceOrderModel.DataBean> getData() {
        return data;
    }

    public void setData(List<InServiceOrderModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        /**
         * Set independently of orderId, so an entry may carry an orderId with a null shareId, and
         * callers must check before using it.
         */
        private String shareId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }
    }
}
