/*
 * Implements IServiceListModel with no fields or methods of its own, so it is distinguished only
 * by its type.
 */
package com.peltemex.driver.models;

public class ServiceListHistory implements IServiceListModel {

}
