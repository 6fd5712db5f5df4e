/*
 * Holds a reply whose data is a DataBean with a numeric nextShareOrder and a text nextShareDetail.
 * These are plain fields with accessors and no logic.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.SRECOMMEND_ORDER.
 */
public class SRecommendHintModel extends BaseModel {
    /**
     * Null until setData is called, so getData().getNextShareOrder() needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nextShareDetail;
        /**
         * A primitive int, so it reads 0 when the reply leaves it out.
         */
        private int nextShareOrder;

        public String getNextShareDetail() {
            return nextShareDetail;
        }

        public void setNextShareDetail(String nextShareDetail) {
            this.nextShareDetail = nextShareDetail;
        }

        public int getNextShareOrder() {
            return nextShareOrder;
        }

        public void setNextShareOrder(int nextShareOrder) {
            this.nextShareOrder = nextShareOrder;
        }
    }
}
