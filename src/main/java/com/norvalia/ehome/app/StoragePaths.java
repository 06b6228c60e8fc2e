package com.norvalia.ehome.app;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the external storage, each ending in "/". They are made when the class is
 * first used, so they exist before the app writes to them.
 */
public class StoragePaths {
    private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/ehome/";
    public static final String LOG_FOLDER = ROOT_FOLDER + "log/";
    public static final String WEB_CACHE_FOLDER = ROOT_FOLDER + "webCache/";
    public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";
    public static final String DOWNLOAD_FOLDER = ROOT_FOLDER + "download/";

    static {
        for (String folder : new String[]{LOG_FOLDER, WEB_CACHE_FOLDER, PHOTO_FOLDER, DOWNLOAD_FOLDER}) {
            new File(folder).mkdirs();
        }
    }
}
