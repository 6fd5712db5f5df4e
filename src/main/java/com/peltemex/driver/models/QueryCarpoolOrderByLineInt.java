/*
 * Declares an empty interface with no methods, so implementing it adds only a type.
 */
package com.peltemex.driver.models;

public interface QueryCarpoolOrderByLineInt {
}
