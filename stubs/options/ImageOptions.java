package options;

/** Stand-in for the QR code library's image options (that library is not served): the least edge of the code, in pixels. */
public final class ImageOptions {
    private final int size;

    public ImageOptions(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
