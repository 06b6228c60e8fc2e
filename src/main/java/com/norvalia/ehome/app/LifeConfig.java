/*
 * Read-only holder of an icon, a URL and a name; no setter or constructor in this class assigns
 * them.
 */
package com.norvalia.ehome.app;

public class LifeConfig {

    private String icon;
    private String url;
    private String lifeName;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getLifeName() {
        return lifeName;
    }
}
