/*
 * Turns a ZXing bit grid into an Android ARGB bitmap with one pixel per cell, painting set cells
 * in the palette's foreground color and clear cells in its background color.
 */
package app.qrcode;

import colors.ColorPalette;

import com.google.zxing.common.BitMatrix;

import android.graphics.Bitmap;

public abstract class BitmapRenderer {
    private static final ColorPalette colors = new ColorPalette();

    public static Bitmap toBitmap(BitMatrix bitGrid) {
        int foreground = colors.getForegroundColor();
        int background = colors.getBackgroundColor();
        int width = bitGrid.getWidth();
        int height = bitGrid.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so cell (3, 2) of a 10-wide grid lands at index 23;
            // setPixels reads them back with the same stride.
            int rowStart = y * width;
            for (int x = 0; x < width; x++) {
                pixels[rowStart + x] = bitGrid.get(x, y) ? foreground : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
