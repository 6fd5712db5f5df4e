/*
 * Has no fields or methods; an instance carries only its class.
 */
package com.peltemex.driver.models;

public class GetOnlineStatusEvent {
}
