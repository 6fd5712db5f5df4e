/*
 * Callback that takes one decoded push payload of type T per call.
 */
package com.peltemex.driver.push.carpool;

public interface IListener<T> {
    public void process(T model);
}
