/*
 * Holds a list of driver tasks, one DateBean each, with target and achieved counts and scores plus
 * status and text fields. The list is held under the name date with element type DateBean, not
 * data as in most replies beside it, so callers reach it through getDate(). All members are plain
 * getters and setters with no checks.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QueryDriverTaskList, CarAPI.QueryHistoryTask.
 */
public class QueryDriverTaskListModel extends BaseModel {
    private List<QueryDriverTaskListModel.DateBean> date;

    public List<QueryDriverTaskListModel.DateBean> getDate() {
        return date;
    }

    public void setDate(List<QueryDriverTaskListModel.DateBean> date) {
        this.date = date;
    }

    public static class DateBean {
        private String activityDate;
        /**
         * awardCount is a string while orderCount is an int, so the award is shown as sent and
         * needs parsing for arithmetic.
         */
        private String awardCount;
        private String describe;
        /**
         * evaluate and orderCount pair with realEvaluate and realOrderCount; all four are
         * primitives that read 0 when unset, and nothing here compares them, so orderCount 10 with
         * realOrderCount 7 just holds both numbers.
         */
        private double evaluate;
        private int orderCount;
        private double realEvaluate;
        private int realOrderCount;
        private String remark;
        /**
         * Status as an int, 0 when unset; no mapping to named states is made here.
         */
        private int status;
        /**
         * An int, so an unset task id reads 0.
         */
        private int taskId;
        private String title;

        public String getActivityDate() {
            return activityDate;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public double getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(double evaluate) {
            this.evaluate = evaluate;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public double getRealEvaluate() {
            return realEvaluate;
        }

        public void setRealEvaluate(double realEvaluate) {
            this.realEvaluate = realEvaluate;
        }

        public int getRealOrderCount() {
            return realOrderCount;
        }

        public void setRealOrderCount(int realOrderCount) {
            this.realOrderCount = realOrderCount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
