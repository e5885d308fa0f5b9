package com.bralenor.ecommerce.order.manager.callback;

/**
 * Holds a callback and the status it is to be told about; execute() runs the hook that fits.
 */
public abstract class CallbackExecutor<T> {
    private final T callback;
    private final int status;

    public CallbackExecutor(T callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    /**
     * The exception that made the call fail stays with the response, whose hooks pass it on.
     */
    public CallbackExecutor(T callback, int status, Exception cause) {
        this(callback, status);
    }

    public int getStatus() {
        return status;
    }

    public void execute() {
        execute(callback);
    }

    protected abstract void execute(T callback);
}
