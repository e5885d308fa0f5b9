/*
 * Encodes a text string with the inherited encode method and draws the result as a bitmap; a
 * WriterException from encoding is rethrown as an unchecked exception.
 */
package app.qrcode;

import options.ImageOptions;

import android.graphics.Bitmap;

import androidx.fragment.app.WrappedRuntimeException;

import writer.BaseWriter;

import com.google.zxing.WriterException;

public final class QrCodeImage extends BaseWriter {
    protected final String text;

    protected QrCodeImage(String text) {
        this.text = text;
        this.options = new ImageOptions(18);
    }

    public static QrCodeImage create(String text) {
        return new QrCodeImage(text);
    }

    public final Bitmap render() {
        try {
            // Each call encodes again and builds a new bitmap.
            return BitmapRenderer.toBitmap(encode(this.text));
        } catch (WriterException e) {
            throw new WrappedRuntimeException("Failed to create QR image from text due to underlying exception", e);
        }
    }
}
