/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package com.peltemex.driver.models;

public interface CarPoolOrderDetailInterface {
}
