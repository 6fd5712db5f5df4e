package com.peltemex.driver.models;

/**
 * An app event reported to CarAPI.RECORD_EVENT as the "data" parameter (fastjson writes it
 * through the getters): what happened, its level, the order it concerns, an error code and
 * the driver.
 */
public class RecordEvent {
    private String eventType;   // e.g. "CALL_PHONE"; empty for speech-engine errors
    private String level;       // "DETAIL"
    private String orderId;
    private String errorCode;
    private String driverId;

    public RecordEvent(String eventType, String level, String orderId, String errorCode, String driverId) {
        this.eventType = eventType;
        this.level = level;
        this.orderId = orderId;
        this.errorCode = errorCode;
        this.driverId = driverId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getLevel() {
        return level;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDriverId() {
        return driverId;
    }
}
