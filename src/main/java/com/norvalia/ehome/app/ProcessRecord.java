/*
 * Serializable, read-only record of a process: its instance id, definition name, status,
 * application time and an isBack marker.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ProcessRecord implements Serializable {

    /**
     * A String rather than a boolean, so checks on isBack must compare text.
     */
    private String isBack;
    private String processInstanceId;
    private String definitionName;
    private String status;
    private String applicationTime;

    public String getIsBack() {
        return isBack;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public String getStatus() {
        return status;
    }

    public String getApplicationTime() {
        return applicationTime;
    }
}
