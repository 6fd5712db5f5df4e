/*
 * Describes one car type by a numeric id and a display name, plus an int flag named on. toString
 * prints all three.
 */
package com.peltemex.driver.models;

/**
 * 车型数据类
 *
 */
public class CarGrade {
    private int carGrade;//车型类别Id
    private String carGradeName;//车型类别名称
    /**
     * Defaults to 0; the setters check no values.
     */
    private int on;

    public int getCarGrade() {
        return carGrade;
    }

    public void setCarGrade(int carGrade) {
        this.carGrade = carGrade;
    }

    public String getCarGradeName() {
        return carGradeName;
    }

    public void setCarGradeName(String carGradeName) {
        this.carGradeName = carGradeName;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    @Override
    public String toString() {
        return "CarGrade [carGrade=" + carGrade + ", carGradeName=" + carGradeName + ", on=" + on + "]";
    }


}
