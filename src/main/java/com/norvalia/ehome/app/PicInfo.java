/*
 * Serializable picture reference with an id, a URL, a path, and small and big image URLs. The id,
 * URL and path can be set, but the shown code never assigns the small and big URLs.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class PicInfo implements Serializable {

    private String id;
    private String url;
    private String path;
    private String minUrl;
    private String bigUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMinUrl() {
        return minUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }
}
