/*
 * Holds a title, a date and a count as strings, with getters only.
 */
package com.norvalia.ehome.app;

public class GoldChangeItem {

    private String title;
    private String date;
    private String count;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }
}
