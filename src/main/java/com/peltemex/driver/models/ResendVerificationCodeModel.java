/*
 * Wraps one DataBean holding a single int, expireTime, with no unit conversion or checks.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.BANKCARD_BIND_RECHECK_URL.
 */
public class ResendVerificationCodeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when absent, which cannot be told apart from an explicit 0.
         */
        private int expireTime;

        public int getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }
    }
}
