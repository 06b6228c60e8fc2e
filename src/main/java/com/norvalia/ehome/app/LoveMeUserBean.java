/*
 * Serializable record of one user entry with an id, a love_me_app_user_id, nick name, portrait,
 * creation time, status and coin value, all held as Strings. The snake_case fields are reached
 * through camel-case accessors, so create_time is read with getCreateTime. Setters store values
 * unchanged and nothing is checked, so any field can be null.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class LoveMeUserBean implements Serializable{

    private String id;

    private String love_me_app_user_id;

    private String nick_name;

    private String portrait;

    private String create_time;

    private String statu;

    /**
     * The coin value is a String, not a number, so any arithmetic on it needs parsing outside this
     * class.
     */
    private String goldCoin;

    public LoveMeUserBean()
    {
    }

    public String getGoldCoin()
    {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin)
    {
        this.goldCoin = goldCoin;
    }

    public String getCreateTime()
    {
        return create_time;
    }

    public void setCreateTime(String create_time)
    {
        this.create_time = create_time;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getLoveMeAppUserId()
    {
        return love_me_app_user_id;
    }

    public void setLoveMeAppUserId(String love_me_app_user_id)
    {
        this.love_me_app_user_id = love_me_app_user_id;
    }

    public String getNickName()
    {
        return nick_name;
    }

    public void setNickName(String nick_name)
    {
        this.nick_name = nick_name;
    }

    public String getPortrait()
    {
        return portrait;
    }

    public void setPortrait(String portrait)
    {
        this.portrait = portrait;
    }

    public String getStatu()
    {
        return statu;
    }

    public void setStatu(String statu)
    {
        this.statu = statu;
    }
}
