/*
 * Built in chained steps: a static compress() picks one file or copies a list, the setters adjust
 * sizing and quality, and one of the two launch methods starts the work. launch(CompressListener)
 * handles only the first file and reports one result; launch(CompressCallback) handles every file
 * in order and reports all of them together. Each launch starts a new thread that calls
 * compressOne once per file; each file ends up as a new JPEG in cache/compress, and the source is
 * never changed.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shrinks pictures before upload: each is decoded at a reduced size and written as a JPEG into
 * the app's cache folder. Level 1 keeps the longer side within 1280 px, level 3 (the default)
 * within 1920 px; setSampleSize fixes the down-sampling instead. The work runs on a background
 * thread and the listener is called on the main thread.
 */
public class ImageCompressor {

    private final Context context;
    private final List<File> files;
    private int level = 3;
    /**
     * 0 or below means the sample size is worked out from the level for each picture.
     */
    private int sampleSize = 0;
    private int quality = 75;

    private ImageCompressor(Context context, List<File> files) {
        // Keeps the application context so the background thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.files = files;
    }

    public static ImageCompressor compress(Context context, File file) {
        return new ImageCompressor(context, Collections.singletonList(file));
    }

    public static ImageCompressor compress(Context context, List<File> files) {
        // A copy, so the caller changing its list after this call cannot affect the work.
        return new ImageCompressor(context, new ArrayList<File>(files));
    }

    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public ImageCompressor setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
        return this;
    }

    /**
     * JPEG quality, 0-100.
     */
    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public void launch(final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs on the caller's thread before the worker starts, so it comes before
        // onSuccess or onError.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first file is used; with an empty list get(0) throws, and the catch
                    // below reports it through onError.
                    final File result = compressOne(files.get(0));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    public void launch(final CompressCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> results = new ArrayList<File>();
                    for (File file : files) {
                        // The first failing file ends the whole run: onError is called and none of
                        // the finished results are delivered.
                        results.add(compressOne(file));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(results);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compressOne(File source) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated; a non-image gives
        // width and height of 0 or less.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + source);
        }

        int sample = sampleSize;
        if (sample <= 0) {
            // Any level other than 1 uses 1920.
            int maxSide = level == 1 ? 1280 : 1920;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            sample = 1;
            // Doubles the sample until the rounded-up longer side fits: 4000 px at 1920 goes 1
            // (4000), 2 (2000), 4 (1000), so 4.
            while ((longer + sample - 1) / sample > maxSide) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + source);
        }

        File folder = new File(context.getCacheDir(), "compress");
        if (!folder.exists()) {
            // If the folder cannot be made, opening the output below throws and the error reaches
            // the listener.
            folder.mkdirs();
        }
        // The millisecond prefix keeps repeat runs on one source apart; "photo.png" becomes
        // "<millis>_photo.png.jpg".
        File target = new File(folder, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closes the file and frees the bitmap even when compress throws.
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
