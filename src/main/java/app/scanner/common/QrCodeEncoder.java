/*
 * Turns text into a barcode bitmap with zxing. The constructor only keeps the text, the format
 * name and the side length, and encodeAsBitmap does all the work when it is called. An unknown
 * format name, or text the format cannot hold, therefore fails there and not at construction.
 */
package app.scanner.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a square barcode bitmap of the given side, black on white, with zxing.
 */
public class QrCodeEncoder {

    public final String data;
    public final String format;
    public final int dimension;

    /**
     * The bundle and type are accepted as callers pass them; only plain text is encoded.
     */
    public QrCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.data = data;
        this.format = format;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // BarcodeFormat.valueOf needs the exact enum constant name, such as "QR_CODE", and throws
        // IllegalArgumentException for anything else. The CHARACTER_SET hint makes the writer
        // encode the text as UTF-8 bytes.
        BitMatrix matrix = new MultiFormatWriter().encode(data, BarcodeFormat.valueOf(format), dimension, dimension, hints);
        // Width and height come from the returned matrix and not from dimension, so the bitmap
        // always matches what the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at y * width + x, the layout
                // setPixels reads below with stride width. For a side of 240, (3, 2) is index 483.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
