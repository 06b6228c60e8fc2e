/*
 * Serializable pair of a file's URL and its display name, both read-only here.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class NoticeFileBean implements Serializable {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
