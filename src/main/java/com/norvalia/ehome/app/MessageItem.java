/*
 * Serializable message entry with an int id, a title, text, a date, a URL and an int read marker,
 * all readable and settable.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class MessageItem implements Serializable {

    private int id;
    private String title;
    private String text;
    private String date;
    /**
     * An int here, unlike the String read marker in MessageBean, so callers compare numbers; a new
     * instance starts at 0.
     */
    private int isread;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
