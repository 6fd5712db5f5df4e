/*
 * Extends BaseModel with a list of DataBean records, each carrying a deduction with its reason and
 * a begin and end date. DataBean implements Serializable, so a single record can be written with
 * Java serialization, and all its fields are Strings, which serialize as well.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CarAPI.Query_DeductionAppeal.
 */
public class FreDeductionListModel extends BaseModel {
    private List<FreDeductionListModel.DataBean> data;

    public List<FreDeductionListModel.DataBean> getData() {
        return data;
    }

    public void setData(List<FreDeductionListModel.DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * renaming a field changes it and stops older serialized records from being read back.
     */
    public static class DataBean implements Serializable {
        /**
         * Each date comes as a pair of the plain value and a Str variant, both independent
         * Strings, and nothing here keeps the two consistent.
         */
        private String beginDate;
        private String beginDateStr;
        /**
         * deduction is a String rather than a number, so any arithmetic needs parsing by the
         * caller, and a null or non-numeric value will fail there.
         */
        private String deduction;
        private String endDate;
        private String endDateStr;
        private String reason;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getBeginDateStr() {
            return beginDateStr;
        }

        public void setBeginDateStr(String beginDateStr) {
            this.beginDateStr = beginDateStr;
        }

        public String getDeduction() {
            return deduction;
        }

        public void setDeduction(String deduction) {
            this.deduction = deduction;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEndDateStr() {
            return endDateStr;
        }

        public void setEndDateStr(String endDateStr) {
            this.endDateStr = endDateStr;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
