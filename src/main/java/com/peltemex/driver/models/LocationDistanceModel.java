/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.peltemex.driver.models;

public class LocationDistanceModel {
}
