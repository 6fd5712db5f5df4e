/*
 * Holds a brief order reply. DataBean carries an auto-grab setting and its description as Strings,
 * a CustomerBean with one int relation code, and a TripBean with start, end, product description
 * and service time. Both nested beans stay null until set, so reading getTrip().getStartPosition()
 * needs a null check on getTrip() first.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QuerySimpleDriverOrder.
 */
public class SimpleDriverOrderDetailsModel extends BaseModel {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a String rather than a boolean, so callers must compare its text to decide on
         * auto-grabbing.
         */
        private String autoGrabOrder;
        private String autoGrabOrderNegDesc;
        /**
         * Null when never set; check it before calling getRelation.
         */
        private CustomerBean customer;
        private TripBean trip;

        public String getAutoGrabOrder() {
            return autoGrabOrder;
        }

        public void setAutoGrabOrder(String autoGrabOrder) {
            this.autoGrabOrder = autoGrabOrder;
        }

        public String getAutoGrabOrderNegDesc() {
            return autoGrabOrderNegDesc;
        }

        public void setAutoGrabOrderNegDesc(String autoGrabOrderNegDesc) {
            this.autoGrabOrderNegDesc = autoGrabOrderNegDesc;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        public TripBean getTrip() {
            return trip;
        }

        public void setTrip(TripBean trip) {
            this.trip = trip;
        }

        public static class CustomerBean {
            /**
             * A primitive int defaulting to 0 when absent; its codes are not interpreted here.
             */
            private int relation;

            public int getRelation() {
                return relation;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }
        }

        public static class TripBean {
            private String endPosition;
            private String prodTypeDesc;
            /**
             * A plain String that is never parsed, so no time format is enforced.
             */
            private String serviceTime;
            private String startPosition;

            public String getEndPosition() {
                return endPosition;
            }

            public void setEndPosition(String endPosition) {
                this.endPosition = endPosition;
            }

            public String getProdTypeDesc() {
                return prodTypeDesc;
            }

            public void setProdTypeDesc(String prodTypeDesc) {
                this.prodTypeDesc = prodTypeDesc;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public String getStartPosition() {
                return startPosition;
            }

            public void setStartPosition(String startPosition) {
                this.startPosition = startPosition;
            }
        }
    }
}
