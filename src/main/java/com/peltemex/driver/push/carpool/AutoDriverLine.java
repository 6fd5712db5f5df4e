/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltemex.driver.push.carpool;

public class AutoDriverLine {

}
