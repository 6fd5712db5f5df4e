/*
 * Carries a single int position, 0 until set, with no bounds check against any list.
 */
package com.peltemex.driver.models;

/**
 * Sent on EventBus.
 */
public class PopSelectModel {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
