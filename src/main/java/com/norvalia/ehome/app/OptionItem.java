/*
 * Option with a text, a selected flag and an int type, all settable, so the flag can be flipped on
 * the same object.
 */
package com.norvalia.ehome.app;

public class OptionItem {

    private String text;
    private boolean selected;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The boolean getter is named getSelected, not isSelected.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
