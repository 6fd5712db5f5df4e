package com.peltemex.driver.models;

/**
 * Reply of CarAPI.OrderApplyReceive, CarAPI.OrderApplyRefuse, CarAPI.QueryAutoOrderApplyRefuse.
 */
public class OrderApplyRefusemModel extends BaseModel {
}
