/*
 * Describes one channel entry with its names, sub-name and description, logo and background image,
 * counts, ordering, parent link and several int flags, all as plain serializable fields. Each
 * snake_case field is reached through a camel-case accessor, for example channel_sub_name through
 * getChannelSubName and is_default_take through getIsDefaultTake. Setters store values as given,
 * without checks or conversion, and each getter returns the stored value. Numeric-looking data is
 * split between types: ordernum, servicenum and the int flags default to 0 when unset, while
 * commentnum, contentnum and is_recommaend are Strings and default to null.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class MainChannelMsg implements Serializable{

    private String id;

    private String content;         //频道内容

    private String channel_name;    //频道名称

    private String logo; 

    /**
     * An int, so a channel that is never given an order value reads as 0, the same as one
     * explicitly set to 0.
     */
    private int ordernum;

    private int servicenum;

    /**
     * Like is_default_take, channel_type and is_index, this is an int whose values are stored and
     * returned without being read or compared anywhere in this class.
     */
    private int is_take;

    private String service_name;

    private int is_default_take;

    private int channel_type;

    /**
     * Unlike the other is_ flags this one is a String, so when it is unset its getter returns null
     * rather than 0.
     */
    private String is_recommaend;

    /**
     * Kept as a String while ordernum and servicenum are ints, so a caller that wants to add to
     * the count must parse it first.
     */
    private String commentnum;      //评论数

    private String bgimg;           //频道背景

    private String create_time;

    private String contentnum;      // 内容总数

    private int is_index;

    private String parent_id;       // 父频道id

    private String channel_desc;    // 一级频道描述

    private String channel_sub_name; // 二级频道名称

    public MainChannelMsg(){
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getChannelSubName()
    {
        return channel_sub_name;
    }

    public void setChannelSubName(String channel_sub_name)
    {
        this.channel_sub_name = channel_sub_name;
    }

    public String getChannelName()
    {
        return channel_name;
    }

    public void setChannelName(String channel_name)
    {
        this.channel_name = channel_name;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public int getOrdernum()
    {
        return ordernum;
    }

    public void setOrdernum(int ordernum)
    {
        this.ordernum = ordernum;
    }

    public int getServicenum()
    {
        return servicenum;
    }

    public void setServicenum(int servicenum)
    {
        this.servicenum = servicenum;
    }

    public int getIsTake()
    {
        return is_take;
    }

    public void setIsTake(int is_take)
    {
        this.is_take = is_take;
    }

    public String getServiceName()
    {
        return service_name;
    }

    public void setServiceName(String service_name)
    {
        this.service_name = service_name;
    }

    public int getIsDefaultTake()
    {
        return is_default_take;
    }

    public void setIsDefaultTake(int is_default_take)
    {
        this.is_default_take = is_default_take;
    }

    public int getChannelType()
    {
        return channel_type;
    }

    public void setChannelType(int channel_type)
    {
        this.channel_type = channel_type;
    }

    public String getIsRecommaend()
    {
        return is_recommaend;
    }

    public void setIsRecommaend(String is_recommaend)
    {
        this.is_recommaend = is_recommaend;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getCommentnum()
    {
        return commentnum;
    }

    public void setCommentnum(String commentnum)
    {
        this.commentnum = commentnum;
    }

    public String getBgimg()
    {
        return bgimg;
    }

    public void setBgimg(String bgimg)
    {
        this.bgimg = bgimg;
    }

    public String getCreateTime()
    {
        return create_time;
    }

    public void setCreateTime(String create_time)
    {
        this.create_time = create_time;
    }

    public String getContentnum()
    {
        return contentnum;
    }

    public void setContentnum(String contentnum)
    {
        this.contentnum = contentnum;
    }

    public int getIsIndex()
    {
        return is_index;
    }

    public void setIsIndex(int is_index)
    {
        this.is_index = is_index;
    }

    public String getParentId()
    {
        return parent_id;
    }

    public void setParentId(String parent_id)
    {
        this.parent_id = parent_id;
    }

    public String getChannelDesc()
    {
        return channel_desc;
    }

    public void setChannelDesc(String channel_desc)
    {
        this.channel_desc = channel_desc;
    }

    /**
     * Lists 18 of the 19 fields under the label "MainChMsg", with content the only field left out.
     * String fields appear inside single quotes, except commentnum, which is printed bare like the
     * ints. A null String prints as the text null, so a channel named News with ordernum 3 and no
     * logo begins MainChMsg{channel_name='News', logo='null', ordernum=3. The id field comes after
     * is_recommaend rather than first, so the output order does not follow the order in which the
     * fields are declared.
     */
    @Override
    public String toString()
    {
        return "MainChMsg{" +
                "channel_name='" + channel_name + '\'' +
                ", logo='" + logo + '\'' +
                ", ordernum=" + ordernum +
                ", servicenum=" + servicenum +
                ", is_take=" + is_take +
                ", service_name='" + service_name + '\'' +
                ", is_default_take=" + is_default_take +
                ", channel_type=" + channel_type +
                ", is_recommaend='" + is_recommaend + '\'' +
                ", id='" + id + '\'' +
                ", commentnum=" + commentnum +
                ", bgimg='" + bgimg + '\'' +
                ", create_time='" + create_time + '\'' +
                ", contentnum='" + contentnum + '\'' +
                ", is_index=" + is_index +
                ", parent_id='" + parent_id + '\'' +
                ", channel_desc='" + channel_desc + '\'' +
                ", channel_sub_name='" + channel_sub_name + '\'' +
                '}';
    }
}
