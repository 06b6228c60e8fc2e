/*
 * Serializable picture URL with its description, both read-only here; ShopInfo keeps a list of
 * these.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    private String picUrl;
    private String picDesc;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicDesc() {
        return picDesc;
    }
}
