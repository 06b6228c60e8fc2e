/*
 * Holds an id and a name as strings behind camelCase accessors over underscore fields; type_name
 * is declared after the methods that use it, which Java allows.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ActivityType implements Serializable {

    //	协会活动类型ID

    private String active_type_id;


    public String getActiveTypeId() {
        return active_type_id;
    }

    public void setActiveTypeId(String active_type_id) {
        this.active_type_id = active_type_id;
    }

    public String getTypeName() {
        return type_name;
    }

    public void setTypeName(String type_name) {
        this.type_name = type_name;
    }

    //	协会活动类型名称

    private String type_name;
}
