/*
 * Holds an item's numeric id, its name and a value, all set through setters; the value can be
 * stored here, but no method in this class reads it back.
 */
package com.norvalia.ehome.app;

public class ItemInfo {

    private int itemId;
    private String itemName;
    private String itemValue;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
