/*
 * Holds an insurance query reply. Data is one DataBean with the insurer name, policy number, an
 * amount, a status code, a remark, and two parallel sets of time, description and link fields: one
 * set prefixed com and one without the prefix. No method computes anything; each getter returns
 * the stored value and each setter replaces it.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Reply of CarAPI.QUERY_INSURANCE.
 */
public class SecureInfoModel extends BaseModel {
    /**
     * Null until setData is called; callers must check it before reading any insurance field.
     */
    private SecureInfoModel.DataBean data;

    public SecureInfoModel.DataBean getData() {
        return data;
    }

    public void setData(SecureInfoModel.DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, and every field is a String, double or int, so the bean can be serialized
     * whole.
     */
    public static class DataBean implements Serializable {
        /**
         * Times are kept as text and never parsed or checked here, so any format the reply sends
         * is stored as given.
         */
        private String comInsuranceTime;
        private String comInsuranceTimeDesc;
        /**
         * Stored as a plain String with no URL validation; opening it is up to the caller.
         */
        private String comInsuranceTimeUrl;
        private String insuranceCompanyName;
        /**
         * A binary double, so decimal amounts such as 0.1 are not stored exactly. Format or round
         * it before display.
         */
        private double insuranceMoney;
        private String insuranceNumber;
        private String insuranceStartTime;
        private String insuranceTime;
        private String insuranceTimeDesc;
        private String insuranceTimeUrl;
        private String remark;
        /**
         * Defaults to 0 when absent.
         */
        private int status;

        public String getComInsuranceTime() {
            return comInsuranceTime;
        }

        public void setComInsuranceTime(String comInsuranceTime) {
            this.comInsuranceTime = comInsuranceTime;
        }

        public String getComInsuranceTimeDesc() {
            return comInsuranceTimeDesc;
        }

        public void setComInsuranceTimeDesc(String comInsuranceTimeDesc) {
            this.comInsuranceTimeDesc = comInsuranceTimeDesc;
        }

        public String getComInsuranceTimeUrl() {
            return comInsuranceTimeUrl;
        }

        public void setComInsuranceTimeUrl(String comInsuranceTimeUrl) {
            this.comInsuranceTimeUrl = comInsuranceTimeUrl;
        }

        public String getInsuranceCompanyName() {
            return insuranceCompanyName;
        }

        public void setInsuranceCompanyName(String insuranceCompanyName) {
            this.insuranceCompanyName = insuranceCompanyName;
        }

        public double getInsuranceMoney() {
            return insuranceMoney;
        }

        /**
         * Accepts any double, including negative values or NaN, without a check.
         */
        public void setInsuranceMoney(double insuranceMoney) {
            this.insuranceMoney = insuranceMoney;
        }

        public String getInsuranceNumber() {
            return insuranceNumber;
        }

        public void setInsuranceNumber(String insuranceNumber) {
            this.insuranceNumber = insuranceNumber;
        }

        public String getInsuranceStartTime() {
            return insuranceStartTime;
        }

        public void setInsuranceStartTime(String insuranceStartTime) {
            this.insuranceStartTime = insuranceStartTime;
        }

        public String getInsuranceTime() {
            return insuranceTime;
        }

        public void setInsuranceTime(String insuranceTime) {
            this.insuranceTime = insuranceTime;
        }

        public String getInsuranceTimeDesc() {
            return insuranceTimeDesc;
        }

        public void setInsuranceTimeDesc(String insuranceTimeDesc) {
            this.insuranceTimeDesc = insuranceTimeDesc;
        }

        public String getInsuranceTimeUrl() {
            return insuranceTimeUrl;
        }

        public void setInsuranceTimeUrl(String insuranceTimeUrl) {
            this.insuranceTimeUrl = insuranceTimeUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
