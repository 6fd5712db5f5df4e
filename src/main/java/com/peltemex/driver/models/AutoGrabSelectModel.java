/*
 * Holds a single selected-item string behind a getter and setter, with no default value.
 */
package com.peltemex.driver.models;

public class AutoGrabSelectModel {

    private String selectItem;

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }
}
