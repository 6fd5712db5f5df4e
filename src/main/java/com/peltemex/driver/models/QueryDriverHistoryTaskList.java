/*
 * Holds a task history response: a code, a message and a DateBean with a cursor and two lists of
 * QueryDriverTaskListModel.DateBean entries, one for unfinished tasks and one for finished tasks.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * 司机历史订单列表
 */

public class QueryDriverHistoryTaskList {

    /**
     * code : 0
     * date : {"cursor":0,"finishedTask":[...],"unfinishedTask":[...]}
     * msg :
     */

    private int code;
    /**
     * The field is named data, but its accessors are getDate and setDate, so accessor-based
     * property names read "date" while the field name reads "data".
     */
    private DateBean data;
    private String msg;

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

    public DateBean getDate() {
        return data;
    }

    public void setDate(DateBean date) {
        this.data = date;
    }

    /**
     * Reuses the entry type from QueryDriverTaskListModel, so both lists hold the same element
     * type as that model.
     */
    public static class DateBean {
        /**
         * cursor : 0
         * finishedTask : 已完成订单列表
         * unfinishedTask : 未完成订单列表
         */

        private int cursor;
        /**
         * Both lists are null until set, and the getters return the stored reference itself.
         */
        private List<QueryDriverTaskListModel.DateBean> unfinishedTask;
        private List<QueryDriverTaskListModel.DateBean> finishedTask;


        /**
         * The cursor defaults to 0 when never set.
         */
        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }


        public List<QueryDriverTaskListModel.DateBean> getUnfinishedTask() {
            return unfinishedTask;
        }

        public void setUnfinishedTask(List<QueryDriverTaskListModel.DateBean> unfinishedTask) {
            this.unfinishedTask = unfinishedTask;
        }

        public List<QueryDriverTaskListModel.DateBean> getFinishedTask() {
            return finishedTask;
        }

        public void setFinishedTask(List<QueryDriverTaskListModel.DateBean> finishedTask) {
            this.finishedTask = finishedTask;
        }

    }
}
