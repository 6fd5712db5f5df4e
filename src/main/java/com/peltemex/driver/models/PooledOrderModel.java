package com.peltemex.driver.models;

/**
 * Sent on EventBus.
 */
public class PooledOrderModel {
}
