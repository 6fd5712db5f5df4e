package com.peltemex.driver.models;

/**
 * Reply of CarAPI.GrabPooledShareOrder.
 */
public class GrabPooledShareOrderModel extends BaseModel {
}
