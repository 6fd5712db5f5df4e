package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QpdateAutoGrabWithLineFlag.
 */
public class UpdatebAutoGrabWithLineFlagModel extends BaseModel {
}
