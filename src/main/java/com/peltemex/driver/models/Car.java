/*
 * A serializable bean with three String fields: carName, id and number. Being Serializable lets it
 * travel as an Intent extra or a Bundle value.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class Car implements Serializable {
    private String carName;
    private String id;
    private String number;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
