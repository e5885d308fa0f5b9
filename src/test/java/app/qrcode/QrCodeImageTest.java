/*
 * Renders a QR code bitmap for a fixed text and decodes it back with ZXing to check that the round
 * trip keeps the text.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeImageTest {

    @Test
    public void rendersACodeThatDecodesToItsText() throws Exception {
        Bitmap bitmap = QrCodeImage.create("WOW-1234567890").render();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The rendered code must be square.
        assertTrue(width >= 18 && width == height);
        int[] pixels = new int[width * height];
        // Reads every pixel as an ARGB int in row-major order, the layout RGBLuminanceSource
        // takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // PURE_BARCODE tells the reader the image holds only the code, unrotated. The decoded text
        // must equal the input exactly.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(width, height, pixels))),
            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("WOW-1234567890", text);
    }
}
