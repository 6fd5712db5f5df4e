/*
 * Holds a response-shaped record: an int code, a text msg, a pushtype string and a nested DataBean
 * payload, each read and written through a plain getter and setter. Nothing is computed or
 * validated. Callers fill the object field by field and read it back. The outer object only
 * references its DataBean, so the outer object and the bean must each be checked for null.
 */
package com.peltemex.driver.models;


public class DriverInfoModel {

    /**
     * A primitive int, so an object whose code was never set reports 0 rather than a missing
     * value.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so any caller reading fields through getData() needs a
     * null check first.
     */
    private DataBean data;
    private String pushtype;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    /**
     * Static nested, so a DataBean can be created and filled without an outer DriverInfoModel
     * instance.
     */
    public static class DataBean {

        /**
         * The String fields in this bean start as null, and the setters store whatever is passed,
         * including null or empty text.
         */
        private String h5GasolineUrl;
        private String cipherDriverId;
        private String completePhone;
        /**
         * The three credential status fields and balanceStatus are primitive ints that default to
         * 0, so an unset status cannot be told apart from one set to 0.
         */
        private int networkCredStatus;
        private int networkDriverCredStatus;
        private int networkTransportCredStatus;
        private String carInsuranceDesc;
        private String frameId;
        private String applyNewPhone;
        private int balanceStatus;

        public String getH5GasolineUrl() {
            return h5GasolineUrl;
        }

        public void setH5GasolineUrl(String h5GasolineUrl) {
            this.h5GasolineUrl = h5GasolineUrl;
        }

        public String getCipherDriverId() {
            return cipherDriverId;
        }

        public void setCipherDriverId(String cipherDriverId) {
            this.cipherDriverId = cipherDriverId;
        }

        public String getCompletePhone() {
            return completePhone;
        }

        public void setCompletePhone(String completePhone) {
            this.completePhone = completePhone;
        }

        public int getNetworkCredStatus() {
            return networkCredStatus;
        }

        public void setNetworkCredStatus(int networkCredStatus) {
            this.networkCredStatus = networkCredStatus;
        }

        public int getNetworkDriverCredStatus() {
            return networkDriverCredStatus;
        }

        public void setNetworkDriverCredStatus(int networkDriverCredStatus) {
            this.networkDriverCredStatus = networkDriverCredStatus;
        }

        public int getNetworkTransportCredStatus() {
            return networkTransportCredStatus;
        }

        public void setNetworkTransportCredStatus(int networkTransportCredStatus) {
            this.networkTransportCredStatus = networkTransportCredStatus;
        }

        public String getCarInsuranceDesc() {
            return carInsuranceDesc;
        }

        public void setCarInsuranceDesc(String carInsuranceDesc) {
            this.carInsuranceDesc = carInsuranceDesc;
        }

        public String getFrameId() {
            return frameId;
        }

        public void setFrameId(String frameId) {
            this.frameId = frameId;
        }

        public String getApplyNewPhone() {
            return applyNewPhone;
        }

        public void setApplyNewPhone(String applyNewPhone) {
            this.applyNewPhone = applyNewPhone;
        }

        public int getBalanceStatus() {
            return balanceStatus;
        }

        public void setBalanceStatus(int balanceStatus) {
            this.balanceStatus = balanceStatus;
        }
    }
}
