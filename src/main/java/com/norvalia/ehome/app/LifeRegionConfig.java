/*
 * Read-only, serializable record holding an icon, a name, a URL, a department, a parent id and a
 * remark; nothing in this class assigns the fields.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class LifeRegionConfig implements Serializable {

    private String icon;
    private String lifeName;
    /**
     * A String, not a boolean, so callers must compare its text rather than test it as a flag.
     */
    private String isStart;
    private String url;
    private String lifeDept;
    private String lifeConfigPid;
    private String remark;

    public String getIcon() {
        return icon;
    }

    public String getLifeName() {
        return lifeName;
    }

    public String getIsStart() {
        return isStart;
    }

    public String getUrl() {
        return url;
    }

    public String getLifeDept() {
        return lifeDept;
    }

    public String getLifeConfigPid() {
        return lifeConfigPid;
    }

    public String getRemark() {
        return remark;
    }
}
