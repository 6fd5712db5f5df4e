package com.peltemex.driver.models;

/**
 * Reply of CarAPI.DailyLineCanceld. Also sent on EventBus.
 */
public class DailyLineCancalModel extends BaseModel {
}
