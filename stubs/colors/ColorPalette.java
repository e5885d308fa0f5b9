package colors;

/** Stand-in for the QR code library's colour settings (that library is not served): dark modules on white. */
public final class ColorPalette {
    public int getForegroundColor() {
        return 0xFF000000;
    }

    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }
}
