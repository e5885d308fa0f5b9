/*
 * Holds a status and an optional result until a SimpleCallback is attached. The CallbackExecutor
 * built in setCallback then picks one of the two callback methods from the status.
 */
package com.bralenor.ecommerce.order.manager.response;

import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;

/**
 * Status 0 hands the result to onSuccess; any other status calls onRequestFailure.
 */
public class SimpleResponse<T> extends Response<SimpleCallback<T>> {
    private final T result;

    /**
     * With only a status given, the result is null, so a status of 0 passes null to onSuccess.
     */
    public SimpleResponse(int status) {
        this(status, null);
    }

    public SimpleResponse(int status, T result) {
        super(status);
        this.result = result;
    }

    @Override
    public CallbackExecutor<SimpleCallback<T>> setCallback(SimpleCallback<T> callback) {
        return new CallbackExecutor<SimpleCallback<T>>(callback, getStatus()) {
            @Override
            protected void execute(SimpleCallback<T> callback) {
                if (getStatus() == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onRequestFailure();
                }
            }
        };
    }
}
