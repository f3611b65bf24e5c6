/*
 * Encodes text with zxing's QRCodeWriter into a size-by-size bit matrix, then copies the matrix
 * point by point into an ARGB bitmap.
 */
package com.dalvelix.pyrus.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Draws text as a square QR code bitmap, black on white.
 */
public class QRCodeGenerator {

    public Bitmap createQrCode(String text, int size) throws QrCodeException {
        BitMatrix matrix;
        try {
            // The UTF-8 hint makes non-ASCII text, such as Chinese, encode as UTF-8 bytes.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            // Encoder failures are rethrown as the app's own checked exception, with the cause
            // kept.
            throw new QrCodeException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order: with size 200, the point at x 3, y 1 lands at index 203.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
