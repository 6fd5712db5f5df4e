/*
 * Extends BaseModel with a DataBean of two ints, strategyCode and uploadStrategyFlag, read through
 * getData().
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.PATH_PLAYNING_STRATEGY_URL.
 */
public class NaviGationModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both ints default to 0 when never set, and this class gives no meaning to any value, so
         * callers decide what 0 means.
         */
        private int strategyCode;
        private int uploadStrategyFlag;

        public int getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(int strategyCode) {
            this.strategyCode = strategyCode;
        }

        public int getUploadStrategyFlag() {
            return uploadStrategyFlag;
        }

        public void setUploadStrategyFlag(int uploadStrategyFlag) {
            this.uploadStrategyFlag = uploadStrategyFlag;
        }
    }
}
