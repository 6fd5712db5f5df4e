/*
 * Holds a message id and a message type as two strings with no logic; unlike the reply models
 * here, it does not extend BaseModel.
 */
package com.peltemex.driver.models;

public class SNewOrderPushModel {
    private String messageId;
    private String messageType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
