/*
 * Describes one credential record as a single Serializable DataBean: its number, int type, owner,
 * issuing authority, issue and due dates, three picture URLs, an audit description and two int
 * status codes. Every accessor stores and returns the field unchanged, so the values are only as
 * valid as what was set. The model holds one record, not a list.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * Reply of CarAPI.DriverNetworkCredQuery. Also sent on EventBus.
 */
public class DriverNetworkCredQueryModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * A free-text String stored apart from the status codes; nothing here links it to them.
         */
        private String auditDesc;
        private String carOwner;
        private String credNo;
        /**
         * credType is a plain int whose values this class does not define; unset it reads 0.
         */
        private int credType;
        /**
         * Both dates are Strings, so comparing dueDate with today or with issuedDate needs parsing
         * outside this class; plain string order only matches date order when the format puts the
         * year first with fixed widths.
         */
        private String dueDate;
        /**
         * The three URLs are kept as given, with no check that they are well formed or reachable.
         */
        private String infoPicUrl;
        private String issuedAuthority;
        private String issuedDate;
        private String originalPicUrl;
        private String profilePicUrl;
        /**
         * status and updateStatus are separate ints, each 0 when unset, and setting one leaves the
         * other unchanged.
         */
        private int status;
        private int updateStatus;

        public String getAuditDesc() {
            return auditDesc;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }

        public String getCarOwner() {
            return carOwner;
        }

        public void setCarOwner(String carOwner) {
            this.carOwner = carOwner;
        }

        public String getCredNo() {
            return credNo;
        }

        public void setCredNo(String credNo) {
            this.credNo = credNo;
        }

        public int getCredType() {
            return credType;
        }

        public void setCredType(int credType) {
            this.credType = credType;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getInfoPicUrl() {
            return infoPicUrl;
        }

        public void setInfoPicUrl(String infoPicUrl) {
            this.infoPicUrl = infoPicUrl;
        }

        public String getIssuedAuthority() {
            return issuedAuthority;
        }

        public void setIssuedAuthority(String issuedAuthority) {
            this.issuedAuthority = issuedAuthority;
        }

        public String getIssuedDate() {
            return issuedDate;
        }

        public void setIssuedDate(String issuedDate) {
            this.issuedDate = issuedDate;
        }

        public String getOriginalPicUrl() {
            return originalPicUrl;
        }

        public void setOriginalPicUrl(String originalPicUrl) {
            this.originalPicUrl = originalPicUrl;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }
    }
}
