/*
 * Declares a public class with no fields or methods of its own.
 */
package com.peltemex.driver.models;

public class PooledCarOrderModel {

}
