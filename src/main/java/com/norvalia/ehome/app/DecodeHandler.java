package com.norvalia.ehome.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.Hashtable;

/**
 * Runs on DecodeThread's looper. R.id.decode carries a camera preview frame (obj = the YUV bytes,
 * arg1 = width, arg2 = height): the frame is decoded with the thread's hints and the result goes
 * to the capture screen's handler as R.id.decode_succeeded (obj = the zxing Result) or
 * R.id.decode_failed. R.id.quit stops the thread's looper.
 */
final class DecodeHandler extends Handler {

    private final CaptureFragment captureFragment;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureFragment captureFragment, Hashtable<DecodeHintType, Object> hints) {
        this.captureFragment = captureFragment;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // Nothing found in this frame.
        } catch (IllegalArgumentException e) {
            // The frame is smaller than it claims.
        } finally {
            multiFormatReader.reset();
        }
        Handler target = captureFragment.getHandler();
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(target, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(target, R.id.decode_failed).sendToTarget();
        }
    }
}
