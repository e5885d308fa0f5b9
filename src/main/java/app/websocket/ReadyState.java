/*
 * Five connection states declared in order; nothing here defines transitions between them.
 */
package app.websocket;

public enum ReadyState {
    RAW, CONNECTING, OPEN, CLOSED, SHUTDOWN
}
