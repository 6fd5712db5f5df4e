/*
 * Carries a reply whose data is a list of titled comment groups, on top of BaseModel's fields.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QuerryUserComments.
 */
public class UserCommentsmModel extends BaseModel {
    private List<UserCommentsMore> data;

    public List<UserCommentsMore> getData() {
        return data;
    }

    public void setData(List<UserCommentsMore> data) {
        this.data = data;
    }
}
