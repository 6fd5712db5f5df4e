/*
 * Extends BaseModel with a DataBean of three Strings: a desc text, a punishPrice and a
 * rewardPrice.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.OrderApplyChangeResp.
 */
public class OrderApplyChangeRespModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String desc;
        /**
         * Both prices are Strings set separately, so either may be null while the other is set;
         * parse each before comparing or adding them.
         */
        private String punishPrice;
        private String rewardPrice;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPunishPrice() {
            return punishPrice;
        }

        public void setPunishPrice(String punishPrice) {
            this.punishPrice = punishPrice;
        }

        public String getRewardPrice() {
            return rewardPrice;
        }

        public void setRewardPrice(String rewardPrice) {
            this.rewardPrice = rewardPrice;
        }
    }
}
