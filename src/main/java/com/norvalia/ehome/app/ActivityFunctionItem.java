/*
 * Holds one item's four strings with plain accessors, and is Serializable directly rather than
 * through BaseModel.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * @desc ：首页的功能列表项
 */
public class ActivityFunctionItem implements Serializable {


    /**
     * The fixed serialVersionUID lets previously serialized items still deserialize after
     * compatible edits to the class; changing it makes those older forms fail to load with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2947620796336343774L;

    private String frgId;
    private String title;
    private String url;
    private String icon;

    public String getFrgId() {
        return frgId;
    }

    public void setFrgId(String frgId) {
        this.frgId = frgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
