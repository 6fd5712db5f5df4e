/*
 * Serializable flight record holding number, status, status detail, arrival time, arrival airport,
 * a detail link, gate and exit, all as strings read and written through plain accessors with no
 * validation. It declares no serialVersionUID, so the JVM derives one from the class structure,
 * and adding, removing or retyping fields makes previously serialized instances unreadable.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class TranInfoModel implements Serializable {
    private String tranNO;//航班号
    private String tranState;//航班状态
    private String tranStateDetail;//航班状态详情
    private String tranArrival;//航班到达时间
    private String tranPort;//到达机场
    private String transDetailUrl;//航班状态详情链接
    private String tranGate;//登机口
    private String tranExit;//出口
    public String getTranExit() {
        return tranExit;
    }
    /**
     * Stores its argument in tranExit despite the parameter name; tranArrival is left untouched.
     */
    public void setTranExit(String arrival) {
        this.tranExit = arrival;
    }
    public String getTranArrival() {
        return tranArrival;
    }
    public void setTranArrival(String arrival) {
        this.tranArrival = arrival;
    }

    public String getTranGate() {
        return tranGate;
    }

    public void setTranGate(String tranGate) {
        this.tranGate = tranGate;
    }

    public String getTranNO() {
        return tranNO;
    }

    public void setTranNO(String tranNO) {
        this.tranNO = tranNO;
    }

    public String getTranPort() {
        return tranPort;
    }

    public void setTranPort(String tranPort) {
        this.tranPort = tranPort;
    }

    public String getTransDetailUrl() {
        return transDetailUrl;
    }

    public void setTransDetailUrl(String transDetailUrl) {
        this.transDetailUrl = transDetailUrl;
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

    @Override
    public String toString() {
        // Lists all eight fields in declaration order for logging, each quoted; string
        // concatenation turns a null field into the text null, so it shows as 'null' inside the
        // quotes.
        return "TranInfoModel{" +
                "tranNO='" + tranNO + '\'' +
                ", tranState='" + tranState + '\'' +
                ", tranStateDetail='" + tranStateDetail + '\'' +
                ", tranArrival='" + tranArrival + '\'' +
                ", tranPort='" + tranPort + '\'' +
                ", transDetailUrl='" + transDetailUrl + '\'' +
                ", tranGate='" + tranGate + '\'' +
                ", tranExit='" + tranExit + '\'' +
                '}';
    }
}
