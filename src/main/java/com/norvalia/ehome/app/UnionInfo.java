/*
 * Read-only record of a union: its chair id, its name, and its area, parent area and city ids. All
 * are Strings that stay null unless filled from outside.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class UnionInfo implements Serializable {

    private String unionChairId;
    private String unionName;
    private String areaIdParent;
    private String areaId;
    private String cityId;

    public String getUnionChairId() {
        return unionChairId;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getAreaIdParent() {
        return areaIdParent;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }
}
