package com.peltemex.driver.models;

/**
 * An EventBus message: its type (an "event_..." name) and an optional payload t.
 * Kotlin callers that send no payload use the factory in HlEventMsg.kt.
 */
public class HlEventMsg<T> {
    private String type;
    private T t;

    public HlEventMsg(String type) {
        this.type = type;
    }

    public HlEventMsg(String type, T t) {
        this.type = type;
        this.t = t;
    }

    public String getType() {
        return type;
    }

    public T getT() {
        return t;
    }
}
