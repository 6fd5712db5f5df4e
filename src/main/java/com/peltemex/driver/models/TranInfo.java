/*
 * Plain mutable holder for one flight's number, status, status detail, arrival time and arrival
 * airport. Each is a String behind a getter and setter that do no checking, so null or any format
 * passes through unchanged.
 */
package com.peltemex.driver.models;

public class TranInfo {
    private String tranNO;//航班号
    private String tranState;//航班状态
    private String tranStateDetail;//航班状态详情
    private String tranArrival;//航班到达时间
    private String tranPort;//到达机场

    public String getTranNO() {
        return tranNO;
    }

    public void setTranNO(String tranNO) {
        this.tranNO = tranNO;
    }

    public String getTranState() {
        return tranState;
    }

    public void setTranState(String tranState) {
        this.tranState = tranState;
    }

    public String getTranStateDetail() {
        return tranStateDetail;
    }

    public void setTranStateDetail(String tranStateDetail) {
        this.tranStateDetail = tranStateDetail;
    }

    /**
     * Arrival time is kept as an unparsed String, so any parsing or time comparison is left to the
     * caller.
     */
    public String getTranArrival() {
        return tranArrival;
    }

    public void setTranArrival(String tranArrival) {
        this.tranArrival = tranArrival;
    }

    public String getTranPort() {
        return tranPort;
    }

    public void setTranPort(String tranPort) {
        this.tranPort = tranPort;
    }

}
