/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.peltemex.driver.models;

public class OnlineStatusEvent {
}
