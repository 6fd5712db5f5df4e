/*
 * Groups a list of UserComments under a title as a plain bean; the list stays null until set.
 */
package com.peltemex.driver.models;

import java.util.List;

public class UserCommentsMore {
    private List<UserComments> comments;
    private String title;

    public List<UserComments> getComments() {
        return comments;
    }

    public void setComments(List<UserComments> comments) {
        this.comments = comments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
