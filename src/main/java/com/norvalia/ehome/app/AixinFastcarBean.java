/*
 * Read-only entry with an id, content, creation time and an int isReplay value, which reads 0 when
 * unset; being Serializable, a whole instance can go through Java serialization.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class AixinFastcarBean implements Serializable {

    private String id;
    private String content;
    private String createtime;
    private int isReplay;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsReplay() {
        return isReplay;
    }
}
