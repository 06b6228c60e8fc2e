/*
 * Mutable area entry with id, name, parent id, sort, depth, region and sortLetters, all strings.
 * The class holds no links to other entries, so any tree made from parent ids is built by callers.
 */
package com.norvalia.ehome.app;

public class AreaBean {

    private String areaId;
    private String areaName;
    private String areaParentId;
    private String areaSort;
    private String areaDeep;
    private String areaRegion;
    /**
     * AreaInfo has no such field; here it is only stored and returned, and nothing computes it
     * from areaName.
     */
    private String sortLetters;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaParentId() {
        return areaParentId;
    }

    public void setAreaParentId(String areaParentId) {
        this.areaParentId = areaParentId;
    }

    /**
     * Being a String, sorting on it compares text, so "10" comes before "9" unless the caller
     * parses it first.
     */
    public String getAreaSort() {
        return areaSort;
    }

    public void setAreaSort(String areaSort) {
        this.areaSort = areaSort;
    }

    public String getAreaDeep() {
        return areaDeep;
    }

    public void setAreaDeep(String areaDeep) {
        this.areaDeep = areaDeep;
    }

    public String getAreaRegion() {
        return areaRegion;
    }

    public void setAreaRegion(String areaRegion) {
        this.areaRegion = areaRegion;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
