/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.peltemex.driver.models;

public class UpdateAllModel {
}
