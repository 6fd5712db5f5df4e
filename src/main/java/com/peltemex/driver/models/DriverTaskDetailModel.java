/*
 * Carries one task detail, a DataBean of five strings: activity date, condition, description,
 * remark and title.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QueryDriverTaskDetail.
 */
public class DriverTaskDetailModel extends BaseModel {
    /**
     * The payload field is named date and is reached through getDate and setDate, not getData, so
     * code reading this reply must use those names.
     */
    private DataBean date;

    public DataBean getDate() {
        return date;
    }

    public void setDate(DataBean date) {
        this.date = date;
    }

    public static class DataBean {
        /**
         * activityDate is an unparsed String, and the other four fields are free text kept as
         * given.
         */
        private String activityDate;
        private String condition;
        private String describe;
        private String remark;
        private String title;

        public String getActivityDate() {
            return activityDate;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
