/*
 * Holds a list of notices, each a Data item pairing a title with a url string.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.DRIVER_NOTICE.
 */
public class DriverNoticeModel extends BaseModel {
    /**
     * Null until set; an empty list and a null list are different states, so check for null before
     * iterating.
     */
    private List<DriverNoticeModel.Data> data;

    public List<DriverNoticeModel.Data> getData() {
        return data;
    }

    public void setData(List<DriverNoticeModel.Data> data) {
        this.data = data;
    }

    public static class Data {
        private String title;
        /**
         * Kept as a plain String; nothing here checks that it is a valid address.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
