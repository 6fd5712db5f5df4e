package com.peltemex.driver.models;

/**
 * Reply of CarAPI.PeltemexCarpoolPreOrderChangeDriver.
 */
public class PreOrderChangeDrivermModel extends BaseModel {
}
