/*
 * Read-only cash record with pathway, operation type, remarks, money, status and enrolment time,
 * all as strings.
 */
package com.norvalia.ehome.app;

public class CashOrder {

    private String pathway;
    private String operationType;
    private String remarks;
    /**
     * Held as text, so sums need parsing, and Double.parseDouble throws on empty or non-numeric
     * text.
     */
    private String money;
    private String status;
    private String enrolmentTime;

    public String getPathway() {
        return pathway;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getEnrolmentTime() {
        return enrolmentTime;
    }
}
