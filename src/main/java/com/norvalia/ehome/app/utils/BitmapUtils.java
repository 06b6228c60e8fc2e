package com.norvalia.ehome.app.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.norvalia.ehome.app.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to upload: written to a JPEG file in the photo folder, or encoded as Base64 text.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG (quality 90) into StoragePaths.PHOTO_FOLDER and returns the
     * file's path, or "" when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File folder = new File(StoragePaths.PHOTO_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.error("BitmapUtils", e.getMessage());
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * The bitmap as a JPEG (quality 90) in Base64 without line breaks.
     */
    public static String toBase64(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.flush();
        out.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
