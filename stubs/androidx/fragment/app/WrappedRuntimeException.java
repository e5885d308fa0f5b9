package androidx.fragment.app;

/** Stand-in for the QR code library's unchecked failure (that library is not served). */
public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
