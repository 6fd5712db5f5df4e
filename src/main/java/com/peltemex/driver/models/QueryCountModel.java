package com.peltemex.driver.models;

/**
 * A count read from the local database, passed to the UI handler in a Message.
 */
public class QueryCountModel {
    private int num;

    public QueryCountModel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
