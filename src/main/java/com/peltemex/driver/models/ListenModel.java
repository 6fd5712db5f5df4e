/*
 * Wraps one boolean, set by the only constructor and changeable later through setListen.
 */
package com.peltemex.driver.models;


public class ListenModel {
    private boolean isListen;

    public ListenModel(boolean isListen) {
        this.isListen = isListen;
    }

    public boolean isListen() {
        return isListen;
    }

    public void setListen(boolean listen) {
        isListen = listen;
    }
}
