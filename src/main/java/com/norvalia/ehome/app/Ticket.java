/*
 * Read-only record of a posted item with title, content, creation time, creator, reference id,
 * attached files and replies. No code here assigns the fields, so all start null. Java
 * serialization of an instance also needs NoticeFileBean, Reply and the lists' runtime classes to
 * be serializable.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

public class Ticket implements Serializable {

    private String title;
    private String content;
    private String createTime;
    private List<NoticeFileBean> fileList;
    private List<Reply> replyList;
    private String creater;
    private String referenceId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<NoticeFileBean> getFileList() {
        return fileList;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public String getCreater() {
        return creater;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
