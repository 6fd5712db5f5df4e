/*
 * An empty class with no fields or methods, only its type.
 */
package com.peltemex.driver.models;

public class FailOrderApplyModel {
}
