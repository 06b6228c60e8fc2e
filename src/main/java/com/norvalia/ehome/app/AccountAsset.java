/*
 * Read-only holder of one money amount; a new instance's getMoney returns null.
 */
package com.norvalia.ehome.app;

public class AccountAsset {

    private Double money;

    public Double getMoney() {
        return money;
    }
}
