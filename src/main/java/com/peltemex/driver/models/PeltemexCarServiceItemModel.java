/*
 * Holds one item's name, price and remarks, all as text. The price is not parsed, so any numeric
 * use needs conversion by the caller, and fields that are never set stay null.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class PeltemexCarServiceItemModel implements Serializable {
    private String name;
    private String price;
    private String remarks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
