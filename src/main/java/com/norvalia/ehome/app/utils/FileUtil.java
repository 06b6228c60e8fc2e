package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Files under the external storage (paths such as "/ehome/log/" are taken from its root), and the
 * emoji list resource.
 */
public class FileUtil {

    public static File getFileByPath(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Size in bytes of a file, or of all files in a folder; 0 when it does not exist.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The lines of the emoji list (asset "emoji.txt"), each "file.ext,[name]" where file is the
     * face's drawable; empty lines are skipped, and a missing list gives an empty one.
     */
    public static List<String> readEmojiList(Context context) {
        List<String> list = new ArrayList<String>();
        InputStream in = null;
        try {
            in = context.getAssets().open("emoji.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    list.add(line.trim());
                }
            }
        } catch (Exception e) {
            AppLogger.error("FileUtil", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return list;
    }
}
