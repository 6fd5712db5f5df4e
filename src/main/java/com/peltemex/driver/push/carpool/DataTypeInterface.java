/*
 * Declares an empty public interface with no methods.
 */
package com.peltemex.driver.push.carpool;

public interface DataTypeInterface{
}
