/*
 * Read-only status record with six string fields, among them applyStatus, status and orderby;
 * nothing here assigns them.
 */
package com.norvalia.ehome.app;

public class ApplyStatusInfo {

    private String applyStatus;
    private String resultId;
    private String applying;
    /**
     * Held as text, so ordering records by it is lexical unless the caller parses it.
     */
    private String orderby;
    private String status;
    private String orgainName;

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getResultId() {
        return resultId;
    }

    public String getApplying() {
        return applying;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getStatus() {
        return status;
    }

    public String getOrgainName() {
        return orgainName;
    }
}
