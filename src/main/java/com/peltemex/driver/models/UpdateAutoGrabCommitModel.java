package com.peltemex.driver.models;

/**
 * Reply of CarAPI.UpdateAutoGrab, CarAPI.UpdateAutoGrabFlag. Also sent on EventBus.
 */
public class UpdateAutoGrabCommitModel extends BaseModel {
}
