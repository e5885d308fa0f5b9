package com.bralenor.ecommerce.order.manager.callback;

/**
 * The outcome of a manager call: a status code (0 for success, the manager's own codes otherwise)
 * that is handed to a callback through the executor that setCallback returns.
 */
public abstract class Response<T> {
    private final int status;

    public Response(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public abstract CallbackExecutor<T> setCallback(T callback);
}
