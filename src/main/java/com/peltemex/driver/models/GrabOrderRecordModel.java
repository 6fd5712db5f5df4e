/*
 * Lists grab-order records: BaseModel plus a list of DataBean, each one record with order text
 * fields and the ints carpool and flag. grabSuccess turns flag into a boolean and is the only
 * method with logic; every other method gets or sets a field unchanged.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.AUTO_GRAB_ORDER_RECORD.
 */
public class GrabOrderRecordModel extends BaseModel {
    private List<GrabOrderRecordModel.DataBean> data;

    public List<GrabOrderRecordModel.DataBean> getData() {
        return data;
    }

    public void setData(List<GrabOrderRecordModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String carLevelName;
        /**
         * carpool is an int like flag, but no method here interprets it, and it stays 0 when never
         * set.
         */
        private int carpool;
        private String createtime;
        private String endPosition;
        private int flag;
        private String flyno;
        /**
         * The field is named getType, so its accessors come out as getGetType and setGetType.
         */
        private String getType;
        private String orderId;
        private String prodTypeName;
        private String serviceTime;
        private String startPosition;
        /**
         * status and statusName are separate Strings, and setting one leaves the other unchanged.
         */
        private String status;
        private String statusName;

        /**
         * flag: 0 grab failed, 1 grab succeeded.
         */
        public boolean grabSuccess() {
            // Only the exact value 1 counts: flag 0, an unset flag (also 0) or any other number
            // such as 2 or -1 all give false.
            return flag == 1;
        }

        public String getCarLevelName() {
            return carLevelName;
        }

        public void setCarLevelName(String carLevelName) {
            this.carLevelName = carLevelName;
        }

        public int getCarpool() {
            return carpool;
        }

        public void setCarpool(int carpool) {
            this.carpool = carpool;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        /**
         * Returns the raw flag; grabSuccess already maps every value but 1 to false where only
         * success matters.
         */
        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getFlyno() {
            return flyno;
        }

        public void setFlyno(String flyno) {
            this.flyno = flyno;
        }

        public String getGetType() {
            return getType;
        }

        public void setGetType(String getType) {
            this.getType = getType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(String startPosition) {
            this.startPosition = startPosition;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }
}
