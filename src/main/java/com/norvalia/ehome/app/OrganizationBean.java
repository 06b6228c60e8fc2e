/*
 * Serializable, read-only pair of an enterprise id and an enterprise name.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class OrganizationBean implements Serializable {

    private String enterpriseId;
    private String enterpriseName;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }
}
