/*
 * Read-only attachment reference holding an id and a path string.
 */
package com.norvalia.ehome.app;

public class AttachmentInfo {

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
