package app.qrcode;

import colors.ColorPalette;

import com.google.zxing.common.BitMatrix;

import android.graphics.Bitmap;

public abstract class BitmapRenderer {
    private static final ColorPalette colors = new ColorPalette();

    public static Bitmap toBitmap(BitMatrix bitGrid) {
        int iE = colors.getForegroundColor();
        int iD = colors.getBackgroundColor();
        int iD2 = bitGrid.getWidth();
        int iC = bitGrid.getHeight();
        int[] iArr = new int[iD2 * iC];
        for (int i = 0; i < iC; i++) {
            int i2 = i * iD2;
            for (int i3 = 0; i3 < iD2; i3++) {
                // Row-major layout: index is y * width + x, so cell (3, 2) in a 10-wide grid lands
                // at 23.
                iArr[i2 + i3] = bitGrid.get(i3, i) ? iE : iD;
            }
        }
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iD2, iC, Bitmap.Config.ARGB_8888);
        // Stride equals width because rows are packed with no padding.
        bitmapCreateBitmap.setPixels(iArr, 0, iD2, 0, 0, iD2, iC);
        return bitmapCreateBitmap;
    }
}
