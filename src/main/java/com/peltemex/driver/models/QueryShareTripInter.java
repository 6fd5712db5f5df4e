package com.peltemex.driver.models;

/**
 * An empty interface that only marks the types implementing it.
 */
public interface QueryShareTripInter {
}
