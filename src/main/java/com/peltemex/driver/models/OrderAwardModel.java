/*
 * Stores an award amount and its description as plain strings. The amount is kept as text, so any
 * arithmetic on it requires parsing first.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * 订单大奖
 */
public class OrderAwardModel implements Serializable{

    private String awardAmt;
    private String awardDesc;

    public String getAwardAmt() {
        return awardAmt;
    }

    public void setAwardAmt(String awardAmt) {
        this.awardAmt = awardAmt;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }
}
