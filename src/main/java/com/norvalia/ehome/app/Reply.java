/*
 * Serializable, read-only reply holding its content, sender and creation time, all as Strings.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class Reply implements Serializable {

    private String content;
    private String sender;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getCreateTime() {
        return createTime;
    }
}
