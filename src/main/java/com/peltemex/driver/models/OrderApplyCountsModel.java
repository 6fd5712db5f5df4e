/*
 * Extends BaseModel with a DataBean holding an int counts and a desc String.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.OrderoApplyCounts.
 */
public class OrderApplyCountsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 0 when never set, so a 0 read back cannot show whether the value was supplied or
         * missing.
         */
        private int counts;
        private String desc;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
