/*
 * Serializable name with a selected flag; both are settable, and the flag starts false until
 * setSelected(true) is called.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class SelectableItem implements Serializable {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
