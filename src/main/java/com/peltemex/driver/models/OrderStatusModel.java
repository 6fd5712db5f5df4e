/*
 * Holds an order status reply: the numeric status with its label and button text, an SMS flag and
 * template, and an optional nested RealTimeEvaluation with distance, duration and price.
 * isOrderCanceled is the one derived value, and it is computed from status alone against two
 * OrderDetailModel constants. Every other member just stores or returns a field.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Reply of CarAPI.UPDATE_ORDER_STATE. Also sent on EventBus.
 */
public class OrderStatusModel extends BaseModel {
    /**
     * Kept as an int rather than a boolean; its meaning is left to callers, and an unset value
     * reads 0.
     */
    private int needSendSms;
    private String orderId;
    /**
     * Null unless it is set, so readers of distance, duration or price must check it first.
     */
    private OrderStatusModel.RealTimeEvaluation realtimeValuation;
    private int realtimvalFlag;
    private String smsTemp;
    private int status;
    private String statusBtnTxt;
    private String statusName;

    /**
     * True only for the cancel codes 11 (admin) and 12 (passenger), as in OrderDetailModel.
     */
    public boolean isOrderCanceled() {
        // Reads status at the moment of the call, so a later setStatus changes the answer;
        // statusName and statusBtnTxt play no part in it.
        return status == OrderDetailModel.STS_CANCEL_ORDER_ADMIN || status == OrderDetailModel.STS_CANCEL_ORDER_USER;
    }

    public int getNeedSendSms() {
        return needSendSms;
    }

    public void setNeedSendSms(int needSendSms) {
        this.needSendSms = needSendSms;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderStatusModel.RealTimeEvaluation getRealtimeValuation() {
        return realtimeValuation;
    }

    public void setRealtimeValuation(OrderStatusModel.RealTimeEvaluation realtimeValuation) {
        this.realtimeValuation = realtimeValuation;
    }

    public int getRealtimvalFlag() {
        return realtimvalFlag;
    }

    public void setRealtimvalFlag(int realtimvalFlag) {
        this.realtimvalFlag = realtimvalFlag;
    }

    public String getSmsTemp() {
        return smsTemp;
    }

    public void setSmsTemp(String smsTemp) {
        this.smsTemp = smsTemp;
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

    /**
     * All three values are text, and this class fixes no units or formats for them, so callers
     * must parse them if they need numbers.
     */
    public static class RealTimeEvaluation implements Serializable {
        private String distance;
        private String duration;
        private String price;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
