/*
 * Event carrying an order id and a fixed int kind from the TYPE_ constants, with status, status
 * name and grab status filled in afterwards through setters.
 */
package com.peltemex.driver.push.event;

public class OrderBaseEvent {
    private static final int TYPE_BASE = 0;

    public static final int TYPE_IGNORE_ORDER = 1;
    public static final int TYPE_CANCEL_ORDER = 2;
    public static final int TYPE_START_PLAYING_ORDER = 3;
    public static final int TYPE_STOP_PLAYING_ORDER = 4;
    public static final int TYPE_ORDER_STATE_CHANGE = 5;

    private String orderId;
    /**
     * Set once in the constructor; the public kinds are TYPE_IGNORE_ORDER through
     * TYPE_ORDER_STATE_CHANGE, 1 to 5.
     */
    private final int mType;
    /**
     * status and grabStatus stay 0 and statusName stays null until their setters run.
     */
    private int status;
    private String statusName;
    private int grabStatus;


    public OrderBaseEvent(String orderId, int type) {
        this.orderId = orderId;
        this.mType = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return mType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getGrabStatus() {
        return grabStatus;
    }

    public void setGrabStatus(int grabStatus) {
        this.grabStatus = grabStatus;
    }

    @Override
    public String toString() {
        // Prints every field, with the kind shown under its field name mType.
        return "OrderBaseEvent [orderId=" + orderId + ", mType=" + mType + ", status=" + status
                + ", statusName=" + statusName + ", grabStatus=" + grabStatus + "]";
    }
}
