/*
 * An interface with no methods, so implementing it only tags a type.
 */
package com.peltemex.driver.models;


public interface IServiceListModel {


}
