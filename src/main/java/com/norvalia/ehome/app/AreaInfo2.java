package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * One row of table t_area, filled by column position from "SELECT *": id, area_name, pid, level,
 * sort, then three columns the app does not read.
 */
public class AreaInfo2 implements Serializable {

    private String areaId;
    private String areaName;
    private String areaParentId;
    private String areaDeep;
    private String areaSort;
    private String column5;
    private String column6;
    private String column7;

    public void setColumn0(String column0) {
        this.areaId = column0;
    }

    public void setColumn1(String column1) {
        this.areaName = column1;
    }

    public void setColumn2(String column2) {
        this.areaParentId = column2;
    }

    public void setColumn3(String column3) {
        this.areaDeep = column3;
    }

    public void setColumn4(String column4) {
        this.areaSort = column4;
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
