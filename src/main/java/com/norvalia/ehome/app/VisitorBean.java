/*
 * Serializable record of one visitor entry: an id, a look_user_id, nick name, portrait and update
 * date, all held as Strings. The snake_case fields are reached through camel-case accessors such
 * as getLookUserId and getUpdateDate. Setters store values as given without any checks, so any
 * field may be null and the date is never parsed here.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class VisitorBean implements Serializable{

    private String id;

    private String look_user_id;

    private String nick_name;

    private String portrait;

    private String update_date;

    public VisitorBean(){
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLookUserId()
    {
        return look_user_id;
    }

    public void setLookUserId(String look_user_id)
    {
        this.look_user_id = look_user_id;
    }

    public String getNickName() {
        return nick_name;
    }

    public void setNickName(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUpdateDate() {
        return update_date;
    }

    public void setUpdateDate(String update_date) {
        this.update_date = update_date;
    }
}
