/*
 * Mutable selectable item holding id and name strings plus a current flag, which starts false and
 * changes only through setCurrent.
 */
package com.norvalia.ehome.app;

public class CurrentSelection {

    private String id;
    private String name;
    private boolean current;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
