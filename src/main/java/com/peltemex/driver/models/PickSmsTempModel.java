/*
 * Wraps a DataBean whose temps list holds SendSmsModel entries; nothing here creates data or
 * temps, so callers must null-check both.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.GET_PICK_SMS_TEMP.
 */
public class PickSmsTempModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The setter stores the caller's list reference unchanged, with no copy.
         */
        private List<SendSmsModel> temps;

        public List<SendSmsModel> getTemps() {
            return temps;
        }

        public void setTemps(List<SendSmsModel> temps) {
            this.temps = temps;
        }
    }
}
