/*
 * Carries one driver invitation: BaseModel plus a DataBean of trip text (positions, service time,
 * price), status, conflict and timeout fields. Three fields are ints, conflictType, status and
 * timeoutDiff, with text alongside in conflictDesc, statusDesc and timeoutDesc; the rest are
 * Strings. No method here interprets any value, so every int starts at 0 and every String at null
 * until set.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.PATH_INVITE_DRIVER_URL.
 */
public class InviteDriverModel extends BaseModel {
    private InviteDriverModel.DataBean data;

    public InviteDriverModel.DataBean getData() {
        return data;
    }

    public void setData(InviteDriverModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String ackTime;
        private String conflictDesc;
        /**
         * conflictType and conflictDesc are set separately, and nothing here keeps the number and
         * its text in step.
         */
        private int conflictType;
        private String endPosition;
        private String inviteDriverDesc;
        private String message;
        /**
         * price is a String, so callers parse it before any arithmetic.
         */
        private String price;
        private String serviceTime;
        private String startPosition;
        /**
         * 0 when never set, which a caller cannot tell apart from a status explicitly set to 0;
         * statusDesc is likewise set on its own.
         */
        private int status;
        private String statusDesc;
        private String timeoutDesc;
        /**
         * Stored exactly as given, negative values included, and this class fixes no unit for it.
         */
        private int timeoutDiff;

        public String getAckTime() {
            return ackTime;
        }

        public void setAckTime(String ackTime) {
            this.ackTime = ackTime;
        }

        public String getConflictDesc() {
            return conflictDesc;
        }

        public void setConflictDesc(String conflictDesc) {
            this.conflictDesc = conflictDesc;
        }

        public int getConflictType() {
            return conflictType;
        }

        public void setConflictType(int conflictType) {
            this.conflictType = conflictType;
        }

        public String getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        public String getInviteDriverDesc() {
            return inviteDriverDesc;
        }

        public void setInviteDriverDesc(String inviteDriverDesc) {
            this.inviteDriverDesc = inviteDriverDesc;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getTimeoutDesc() {
            return timeoutDesc;
        }

        public void setTimeoutDesc(String timeoutDesc) {
            this.timeoutDesc = timeoutDesc;
        }

        public int getTimeoutDiff() {
            return timeoutDiff;
        }

        public void setTimeoutDiff(int timeoutDiff) {
            this.timeoutDiff = timeoutDiff;
        }
    }
}
