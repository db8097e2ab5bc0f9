/*
 * Turns text into a square black and white QR bitmap, optionally with a logo over its centre, and
 * reads QR text back out of a bitmap. Both methods keep no state and turn any exception into a
 * null result, so callers check for null instead of catching.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws and reads QR codes with zxing.
 */
public class QRCodeUtil {

    /**
     * A size x size picture of text; logo, when given, sits in the middle fifth (the code then
     * carries the most error correction, so it still reads).
     */
    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet zone of one module around the code instead of zxing's wider default, leaving
            // more of the picture for the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix has size x size cells, so row y fills pixels[y*size] to
            // pixels[y*size+size-1]. With size 200, cell (3, 2) lands at index 2*200+3 = 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // Bitmap.createBitmap from a pixel array gives an immutable bitmap, and a Canvas
                // can only draw on a mutable one, so the logo goes on a copy.
                Bitmap mutable = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // With size 200 the logo is 40 pixels wide and its square spans 80 to 120 on both
                // axes. A logo of another shape is stretched to fit that square.
                int logoSize = size / 5;
                int left = (size - logoSize) / 2;
                new Canvas(mutable).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
                bitmap = mutable;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the QR code in the picture, or null when it holds none.
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // A stride of width copies the whole picture row by row into the array, the ARGB layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a better chance on small or blurred codes. The format hint
        // keeps the reader from trying other barcode kinds.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // zxing throws when no QR code is found, and the catch turns that into the null
            // promised above.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private QRCodeUtil() {
    }
}
