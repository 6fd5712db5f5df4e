/*
 * Holds the orders a driver is asked to contact: two summary counts and a list of order items,
 * each giving an id, service time and start position as strings. Both classes implement
 * Serializable, so the whole object graph can be written with Java serialization.
 */
package com.peltemex.driver.models;

import java.io.Serializable;
import java.util.List;

/**
 * totalOrderNum and readyContactOrderNum are set separately from orders, and nothing here keeps
 * either of them equal to orders.size().
 */
public class ContactUserModel implements Serializable {
    private int totalOrderNum;
    private int readyContactOrderNum;
    /**
     * Stored by reference with no copy and null until setOrders runs. Serializing works only if
     * the list implementation passed in is itself serializable.
     */
    private List<ContactUserOrderItem> orders;

    public int getTotalOrderNum() {
        return totalOrderNum;
    }

    public void setTotalOrderNum(int totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public int getReadyContactOrderNum() {
        return readyContactOrderNum;
    }

    public void setReadyContactOrderNum(int readyContactOrderNum) {
        this.readyContactOrderNum = readyContactOrderNum;
    }

    public List<ContactUserOrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<ContactUserOrderItem> orders) {
        this.orders = orders;
    }

    /**
     * Must stay Serializable: the outer class holds these items in its list, and a
     * non-serializable element would make serializing a ContactUserModel throw
     * NotSerializableException.
     */
    public static class ContactUserOrderItem implements Serializable {
        private String orderId;
        private String serviceTime;
        private String startPosition;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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
