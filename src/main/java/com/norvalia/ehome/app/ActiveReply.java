/*
 * Read-only reply entry with portrait, nickname, content and creation time as strings; nothing
 * here assigns them, so a new instance returns nulls.
 */
package com.norvalia.ehome.app;

public class ActiveReply {

    private String portrait;
    private String nickname;
    private String content;
    private String createTime;

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
