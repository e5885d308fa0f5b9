/*
 * Callback that receives a typed result on success, or a failure with no detail.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface SimpleCallback<T> extends Callback {
    void onSuccess(T result);

    void onRequestFailure();
}
