/*
 * Read-only post: an id, content, a creation time, and picture URLs held as one String that this
 * class does not split.
 */
package com.norvalia.ehome.app;

public class PostInfo {

    private String id;
    private String picUrls;
    private String content;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
