package com.norvalia.ehome.app;

import java.io.File;
import java.util.List;

/**
 * Outcome of compressing several pictures with ImageCompressor, reported on the main thread; the
 * files come in the order given.
 */
public interface CompressCallback {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
