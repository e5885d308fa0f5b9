package writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import options.ImageOptions;

/** Stand-in for the QR code library's base writer (that library is not served): ZXing encodes the text. */
public abstract class BaseWriter {
    protected ImageOptions options;

    protected BitMatrix encode(String text) throws WriterException {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, options.getSize(), options.getSize());
    }
}
