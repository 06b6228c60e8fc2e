package com.norvalia.ehome.app;

import android.content.Context;

import java.io.File;

/**
 * Files the camera writes its photo into.
 */
public class PhotoFileUtils {

    /**
     * A new, not yet existing file "IMG_<time>.jpg" in StoragePaths.PHOTO_FOLDER (the folder is
     * made when missing).
     */
    public static File createImageFile(Context context) {
        File folder = new File(StoragePaths.PHOTO_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
