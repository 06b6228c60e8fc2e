package com.norvalia.ehome.app;

import java.io.File;

/**
 * Outcome of compressing one picture with ImageCompressor, reported on the main thread.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
