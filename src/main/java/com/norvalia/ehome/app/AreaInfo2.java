/*
 * Serializable holder for one area row with every value a string; setters fill it one column at a
 * time and getters read back five of the eight.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * One row of table t_area, filled by column position from "SELECT *": id, area_name, pid, level,
 * sort, then three columns the app does not read.
 */
public class AreaInfo2 implements Serializable {

    /**
     * The fields follow the column positions the class comment gives, so areaDeep (level) comes
     * before areaSort, the reverse of AreaInfo.
     */
    private String areaId;
    private String areaName;
    private String areaParentId;
    private String areaDeep;
    private String areaSort;
    /**
     * column5 to column7 have setters only, so whatever is written to them cannot be read back
     * through this class.
     */
    private String column5;
    private String column6;
    private String column7;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaParentId(String areaParentId) {
        this.areaParentId = areaParentId;
    }

    /**
     * Receives the level column; as both values are strings, mixing this up with setAreaSort would
     * swap depth and sort without any error.
     */
    public void setAreaDeep(String areaDeep) {
        this.areaDeep = areaDeep;
    }

    public void setAreaSort(String areaSort) {
        this.areaSort = areaSort;
    }

    public void setColumn5(String column5) {
        this.column5 = column5;
    }

    public void setColumn6(String column6) {
        this.column6 = column6;
    }

    public void setColumn7(String column7) {
        this.column7 = column7;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaParentId() {
        return areaParentId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaDeep() {
        return areaDeep;
    }

    public String getAreaSort() {
        return areaSort;
    }
}
