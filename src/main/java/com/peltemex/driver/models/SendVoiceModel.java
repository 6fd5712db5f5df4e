/*
 * Holds a reply whose data is a DataBean with a single text field, txt. Data stays null until
 * setData is called.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.SndVoiceCode.
 */
public class SendVoiceModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String txt;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
