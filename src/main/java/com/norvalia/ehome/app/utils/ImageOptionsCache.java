/*
 * Keeps one shared DisplayImageOptions object for the image loader and rebuilds it only when a
 * different placeholder drawable is asked for, so repeated calls with the same resource return the
 * same object.
 */
package com.norvalia.ehome.app.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvalia.ehome.app.R;

public class ImageOptionsCache {
    private static DisplayImageOptions sOptions;
    private static int sLastResId;

    public synchronized static DisplayImageOptions getDefaultOptions() {
        return getOptions(R.drawable.default_dingyue);
    }

    public synchronized static DisplayImageOptions getOptions(final int resId) {
        // Alternating between two ids rebuilds the options on every call.
        if (sOptions == null || sLastResId != resId) {
            sLastResId = resId;
            sOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(resId)
                    .showImageForEmptyUri(resId)
                    .showImageOnFail(resId)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .build();
        }
        return sOptions;
    }
    
    /**
     * Always builds new options and sets the last id to 0, so a following getOptions(0) returns
     * these without rebuilding.
     */
    public synchronized static DisplayImageOptions getCacheOnlyOptions() {
            // no placeholder images, same as resource id 0
            sLastResId = 0;
            sOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .build();
        return sOptions;
    }
}
