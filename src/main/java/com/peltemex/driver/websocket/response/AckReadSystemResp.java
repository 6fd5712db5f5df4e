package com.peltemex.driver.websocket.response;

/**
 * Result of ackReadSystemMsg. The client only needs to know that the ack succeeded, so no field is
 * read.
 */
public class AckReadSystemResp {
}
