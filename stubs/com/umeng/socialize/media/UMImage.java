// Stand-in for the Umeng share and sign-in SDK (a share / sign-in service, not served): an image sent with a share, from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resourceId;
    }
}
