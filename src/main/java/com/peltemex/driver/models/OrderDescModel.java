/*
 * Pairs a display name with an int colour value for one entry; both are stored exactly as given,
 * and the colour reads 0 until it is set.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class OrderDescModel implements Serializable {
    private int paramColor;
    private String paramName;

    public int getParamColor() {
        return paramColor;
    }

    public void setParamColor(int paramColor) {
        this.paramColor = paramColor;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
