/*
 * Serializable message record with an id, a title, a status, read and expiry markers, attachments,
 * a memo, a time, and a type with its id. Most fields have setters, while attachments and memo can
 * only be read.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String id;
    private String title;
    private String status;
    /**
     * The read and expiry markers are Strings, not booleans, so tests must compare their text.
     */
    private String isread;
    private String isexp;
    /**
     * The one boolean field, holding whether the message is checked; it starts false, and its
     * accessor is getIsCheck rather than isCheck.
     */
    private boolean isCheck;
    private String attachments;
    private String memo;
    private String createtime;
    /**
     * Type and typeId are set and read as two separate Strings; this class does not check that
     * they agree.
     */
    private String type;
    private String typeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getIsexp() {
        return isexp;
    }

    public void setIsexp(String isexp) {
        this.isexp = isexp;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
