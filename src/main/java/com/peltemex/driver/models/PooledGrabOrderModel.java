package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERY_POOlED_ORDER_GRAOORDER.
 */
public class PooledGrabOrderModel extends BaseModel {
}
