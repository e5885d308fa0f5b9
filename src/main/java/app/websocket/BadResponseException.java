/*
 * Checked exception that carries an unsuccessful response code from a stream, both in its message
 * and through a getter.
 */
package app.websocket;

public final class BadResponseException extends Exception {

    private final int responseCode;

    public BadResponseException(int responseCode) {
        super("Unsuccessful response code received from stream: " + responseCode);
        this.responseCode = responseCode;
    }

    public final int getResponseCode() {
        return responseCode;
    }
}
