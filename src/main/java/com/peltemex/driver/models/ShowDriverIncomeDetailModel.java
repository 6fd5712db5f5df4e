/*
 * Holds a driver income breakdown in a nested Data object: total and base income, an information
 * service fee, a commission rate and a showDriverIncome flag string. Both classes implement
 * Serializable, each with its own fixed serialVersionUID, and the outer class only exposes the
 * Data object through its getter and setter.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class ShowDriverIncomeDetailModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 2354317037794542139L;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The nested class is static, so it can be created and serialized without an outer instance.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = -7129284209193787816L;
        /**
         * These are boxed Doubles, so each is null when absent, and unboxing a null into a double
         * throws NullPointerException.
         */
        private Double driverTotalIncome;
        private Double driverBaseIncome;
        private Double infoServiceFee;
        private Double platCommissionRate;
        /**
         * This is a String, so compare it with equals("1") rather than ==; the existing comment
         * gives 0 as showing 0.00 instead of the amounts.
         */
        private String showDriverIncome; // 1 显示 0显示0.00

        public Double getDriverTotalIncome() {
            return driverTotalIncome;
        }

        public void setDriverTotalIncome(Double driverTotalIncome) {
            this.driverTotalIncome = driverTotalIncome;
        }

        public Double getDriverBaseIncome() {
            return driverBaseIncome;
        }

        public void setDriverBaseIncome(Double driverBaseIncome) {
            this.driverBaseIncome = driverBaseIncome;
        }

        public Double getInfoServiceFee() {
            return infoServiceFee;
        }

        public void setInfoServiceFee(Double infoServiceFee) {
            this.infoServiceFee = infoServiceFee;
        }

        public Double getPlatCommissionRate() {
            return platCommissionRate;
        }

        public void setPlatCommissionRate(Double platCommissionRate) {
            this.platCommissionRate = platCommissionRate;
        }

        public String getShowDriverIncome() {
            return showDriverIncome;
        }

        public void setShowDriverIncome(String showDriverIncome) {
            this.showDriverIncome = showDriverIncome;
        }
    }
}
