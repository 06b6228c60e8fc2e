package com.norvalia.ehome.app;

import android.os.Environment;

/**
 * The app's folders on the external storage, each ending in "/".
 */
public class StoragePaths {
    private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/ehome/";
    public static final String LOG_FOLDER = ROOT_FOLDER + "log/";
    public static final String WEB_CACHE_FOLDER = ROOT_FOLDER + "webCache/";
    public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";
    public static final String DOWNLOAD_FOLDER = ROOT_FOLDER + "download/";
}
