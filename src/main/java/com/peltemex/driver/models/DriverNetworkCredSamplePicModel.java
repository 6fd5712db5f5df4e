/*
 * Pairs an int code and a msg with a nested DataBean of seven String fields, each stored and
 * returned unchanged through its getter and setter. No method derives or checks a value, so the
 * object is only as complete as the setters a caller has run.
 */
package com.peltemex.driver.models;


public class DriverNetworkCredSamplePicModel {

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs; every picture field is reached through this reference, so check it
     * first.
     */
    private DataBean data;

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

    /**
     * Static nested class whose seven Strings all default to null; the setters accept null or
     * empty values without complaint.
     */
    public static class DataBean {

        private String credNoPic;
        private String issuedAuthorityPic;
        private String issuedDatePic;
        private String carOwnerPic;
        private String profilePic;
        private String originalPic;
        private String infoPic;

        public String getCredNoPic() {
            return credNoPic;
        }

        public void setCredNoPic(String credNoPic) {
            this.credNoPic = credNoPic;
        }

        public String getIssuedAuthorityPic() {
            return issuedAuthorityPic;
        }

        public void setIssuedAuthorityPic(String issuedAuthorityPic) {
            this.issuedAuthorityPic = issuedAuthorityPic;
        }

        public String getIssuedDatePic() {
            return issuedDatePic;
        }

        public void setIssuedDatePic(String issuedDatePic) {
            this.issuedDatePic = issuedDatePic;
        }

        public String getCarOwnerPic() {
            return carOwnerPic;
        }

        public void setCarOwnerPic(String carOwnerPic) {
            this.carOwnerPic = carOwnerPic;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public String getOriginalPic() {
            return originalPic;
        }

        public void setOriginalPic(String originalPic) {
            this.originalPic = originalPic;
        }

        public String getInfoPic() {
            return infoPic;
        }

        public void setInfoPic(String infoPic) {
            this.infoPic = infoPic;
        }
    }
}
