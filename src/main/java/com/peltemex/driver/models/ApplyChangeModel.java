/*
 * Plain carrier for a driver's request to hand over or change an order. The setters store values
 * and the getters return them as they are, with no checks on the coded ints. changeType,
 * rewardPriceFlag and applyType are small integer codes whose meanings are listed beside each
 * field. conflictOrderIds holds only the orders whose times overlap.
 */
package com.peltemex.driver.models;

import java.util.ArrayList;
import java.util.List;

public class ApplyChangeModel {
    private int changeType;//	0:转单，1:改单
    private int rewardPriceFlag;//	0:不加价，1加价5元，2加价10元
    private String applyDriverId;//	转件发起者driverId
    private String orderId;//	订单号
    private int applyType;//	转件类型：1、公司应答订单，司机其他订单时间重叠，不能接单；2、司机首单应答，时间重叠不能接单；3、其他原因；
    private String applyReason;//	转件理由	String
    private List<String> conflictOrderIds;//	时间重叠订单的orderId
    /**
     * Declared as ArrayList rather than List, so callers must pass and receive that concrete type.
     */
    private ArrayList<String> attachmentUrls;//	附件url数组

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getRewardPriceFlag() {
        return rewardPriceFlag;
    }

    public void setRewardPriceFlag(int rewardPriceFlag) {
        this.rewardPriceFlag = rewardPriceFlag;
    }

    public String getApplyDriverId() {
        return applyDriverId;
    }

    public void setApplyDriverId(String applyDriverId) {
        this.applyDriverId = applyDriverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public List<String> getConflictOrderIds() {
        return conflictOrderIds;
    }

    public void setConflictOrderIds(List<String> conflictOrderIds) {
        this.conflictOrderIds = conflictOrderIds;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this model.
     */
    public ArrayList<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }
}
