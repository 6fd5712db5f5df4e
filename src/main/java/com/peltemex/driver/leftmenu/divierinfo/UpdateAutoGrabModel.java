package com.peltemex.driver.leftmenu.divierinfo;

/**
 * EventBus event: the auto-grab setting changed; code is the new state (1 = on).
 */
public class UpdateAutoGrabModel {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
