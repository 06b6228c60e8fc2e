/*
 * Read-only summary of one application: apply type, help type and time as strings, plus an int
 * number and status.
 */
package com.norvalia.ehome.app;

public class ApplyRecord {

    private String applyType;
    private int no;
    private String helpType;
    /**
     * Reads 0 if never assigned; this class defines no meaning for its values.
     */
    private int status;
    private String applicationTime;

    public String getApplyType() {
        return applyType;
    }

    public int getNo() {
        return no;
    }

    public String getHelpType() {
        return helpType;
    }

    public int getStatus() {
        return status;
    }

    public String getApplicationTime() {
        return applicationTime;
    }
}
