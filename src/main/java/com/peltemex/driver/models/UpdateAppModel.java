package com.peltemex.driver.models;

import java.io.Serializable;

/**
 * The "versionCheck" part of a response: a newer app version to offer (title, text, download url)
 * and whether the update is forced.
 */
public class UpdateAppModel implements Serializable {
    private String content;
    private String title;
    private String url;
    private int forceUpdate;   // 1: the driver must update, the prompt ignores an earlier refusal

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean forceUpdate() {
        return forceUpdate == 1;
    }
}
