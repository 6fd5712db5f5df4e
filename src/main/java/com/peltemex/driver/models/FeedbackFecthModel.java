/*
 * Extends BaseModel with an int cursor and a list of FeedbackFecthDetail rows.
 */
package com.peltemex.driver.models;

import java.util.List;

public class FeedbackFecthModel extends BaseModel {

    private int cursor;
    private List<FeedbackFecthDetail> rows;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns the stored list itself, which is null until setRows runs.
     */
    public List<FeedbackFecthDetail> getRows() {
        return rows;
    }

    public void setRows(List<FeedbackFecthDetail> rows) {
        this.rows = rows;
    }
}
