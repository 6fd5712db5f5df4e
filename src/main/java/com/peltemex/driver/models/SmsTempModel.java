/*
 * Holds the reply body of a message-template request: a data object with a hint string, an int
 * count, a list of SendSmsModel entries and two version strings, all reached through plain getters
 * and setters, on top of whatever BaseModel declares.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.GetSMSTEMP.
 */
public class SmsTempModel extends BaseModel {
    /**
     * Null until set, so callers of getData() must check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String hint;
        private int num;
        /**
         * May stay null until set; num is a separate int and is not derived from this list's size
         * here.
         */
        private List<SendSmsModel> temps;
        private String version;
        private String versionD;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<SendSmsModel> getTemps() {
            return temps;
        }

        public void setTemps(List<SendSmsModel> temps) {
            this.temps = temps;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionD() {
            return versionD;
        }

        public void setVersionD(String versionD) {
            this.versionD = versionD;
        }
    }
}
