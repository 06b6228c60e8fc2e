/*
 * Serializable holder of an id and an enterprise name, with getters only.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class EnterpriseBean implements Serializable {

    private String id;
    private String enterpriseName;

    public String getId() {
        return id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }
}
