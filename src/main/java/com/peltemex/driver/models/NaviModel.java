/*
 * Pairs an orderId with a naviInfo String, both plain fields with getters and setters and no
 * checks.
 */
package com.peltemex.driver.models;

public class NaviModel {
    private String naviInfo;
    private String orderId;

    public String getNaviInfo() {
        return naviInfo;
    }

    public void setNaviInfo(String naviInfo) {
        this.naviInfo = naviInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
