/*
 * Keeps only a flight number and its arrival time as strings, a two-field subset of the fuller
 * flight holders, with plain accessors and no validation.
 */
package com.peltemex.driver.models;

public class TranInfoListItemModel {

    private String tranNO;//航班号
    private String tranArrival;//航班到达时间

    public String getTranNO() {
        return tranNO;
    }

    public void setTranNO(String tranNO) {
        this.tranNO = tranNO;
    }

    public String getTranArrival() {
        return tranArrival;
    }

    public void setTranArrival(String tranArrival) {
        this.tranArrival = tranArrival;
    }

}
