/*
 * Pairs a comment text with a num string; num is kept as text, not parsed into a number.
 */
package com.peltemex.driver.models;

public class UserComments {
    private String comment;
    private String num;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
