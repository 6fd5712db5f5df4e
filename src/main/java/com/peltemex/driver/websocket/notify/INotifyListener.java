/*
 * Contract for a listener that receives one notification object of type T through fire.
 */
package com.peltemex.driver.websocket.notify;

public interface INotifyListener<T> {
    public void fire(T notifyAnnotation);
}
