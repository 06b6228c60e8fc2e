/*
 * Encodes text as a UTF-8 QR code with ZXing and turns the resulting bit matrix into an ARGB
 * bitmap, black for set modules and transparent elsewhere. A WriterException from encode passes to
 * the caller.
 */
package com.norvalia.ehome.app;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeUtil {

    private static final int BLACK_PIXEL = 0xFF000000;

    /**
     * 创建二维码图像
     *
     * @param content 二维码中的内容
     * @param size    图像大小
     * @return 位图
     * @throws WriterException
     */
    public static Bitmap createQrBitmap(String content, int size) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = multiFormatWriter.encode(content,
                BarcodeFormat.QR_CODE, size, size, hints);
        // Uses the matrix's own dimensions rather than size, so the bitmap matches what the
        // encoder produced.
        int imgWidth = bitMatrix.getWidth();
        int imgHeight = bitMatrix.getHeight();
        int[] pixels = new int[imgWidth * imgHeight];
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bitMatrix.get(x, y)) {
                    // Row-major index: with width 100, x = 3 and y = 2 map to 203. Unset entries
                    // stay 0, which in ARGB_8888 is fully transparent.
                    pixels[y * imgWidth + x] = BLACK_PIXEL;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        return bitmap;
    }
}
