/*
 * Holds a notification's text together with a list of link entries, each pairing a description
 * with a url, as a plain bean with no logic.
 */
package com.peltemex.driver.models;

import java.util.List;

public class TextNotifyModel {
    /**
     * Nothing ties the links to the text, and the list stays null until set.
     */
    private List<TextNotifyModel.LinkData> link;
    private String text;

    public List<TextNotifyModel.LinkData> getLink() {
        return link;
    }

    public void setLink(List<TextNotifyModel.LinkData> link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class LinkData {
        private String desc;
        private String url;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
