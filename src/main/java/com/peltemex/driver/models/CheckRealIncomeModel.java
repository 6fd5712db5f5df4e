/*
 * Carries its whole payload as one String in data, with no nested type and no parsing.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.CheckRealIncome.
 */
public class CheckRealIncomeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
