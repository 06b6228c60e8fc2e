/*
 * Read-only description of a module: its icon, name, type, code and channel id, all Strings that
 * no method in this class assigns.
 */
package com.norvalia.ehome.app;

public class ModuleInfo {

    private String icon;
    private String moduleName;
    private String moduleType;
    private String moduleCode;
    private String channelId;

    public String getIcon() {
        return icon;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getChannelId() {
        return channelId;
    }
}
