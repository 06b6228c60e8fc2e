/*
 * Runs barcode and QR decoding on its own thread: run prepares a Looper, builds a DecodeHandler
 * from the capture fragment and decode hints, releases a latch, then loops. getHandler waits on
 * that latch, so a caller on another thread waits until run has created the handler. The
 * constructor fixes the hints once: allowed formats, an optional character set and the
 * result-point callback.
 */
package com.norvalia.ehome.app;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 这个线程用来在后台对条形码和二维码进行处理
 */
final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    //用来处理二维码的hanler对象
    private Handler handler;
    //activity的上下文，通过它用来运行view
    private final CaptureFragment captureActivity;
    //等待handler在本线程中创建完成
    private final CountDownLatch handlerInitLatch;

    private final Hashtable<DecodeHintType, Object> decodeHints;

    DecodeThread(CaptureFragment activity,
                 Vector<BarcodeFormat> decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.captureActivity = activity;

        handlerInitLatch = new CountDownLatch(1);

        // Capacity 3 matches the most hints put: formats, character set and callback.
        decodeHints = new Hashtable<DecodeHintType, Object>(3);

        // 这里设置可解析的格式
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // A null or empty list falls back to the one-D, QR and Data Matrix formats together.
            decodeFormats = new Vector<BarcodeFormat>();

            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // Hashtable rejects null values, so a null callback makes this put throw.
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        // An interrupt ends the wait early and is dropped, so the handler returned may still be
        // null.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(captureActivity, decodeHints);
        handlerInitLatch.countDown();
        Looper.loop();

    }
}
