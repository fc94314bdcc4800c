/*
 * Draws CODE_128 barcodes as bitmaps with zxing. The content is encoded into a bit matrix, each
 * module becomes a black or white pixel, and an optional band underneath shows the content as
 * centred text.
 */
package com.google.zxing.client.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * Barcodes drawn with zxing.
 */
public class QRCodeUtil {

    /**
     * A CODE_128 barcode of the content; showText writes the content under the bars.
     * Null when the content can't be encoded.
     */
    public static Bitmap creatBarcode(Context context, String content, int width, int height, boolean showText) {
        // The text band takes a fifth of the height, e.g. height 200 gives a 40-pixel band and
        // bars 160 pixels tall; without text the band is 0.
        int textHeight = showText ? height / 5 : 0;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height - textHeight);
        } catch (Exception e) {
            return null;
        }
        // The matrix size is read back instead of reusing width and height, because the writer may
        // return a size other than the one asked for.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h + textHeight, Bitmap.Config.ARGB_8888);
        // The bitmap is filled white first because setPixels covers only the bar rows, so the text
        // band would otherwise stay transparent.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (showText) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits 0.8 of the band below the bars, the same as the text size, e.g. a
            // 40-pixel band puts it 32 pixels below the bars.
            canvas.drawText(content, w / 2f, h + textHeight * 0.8f, paint);
        }
        return bitmap;
    }
}
