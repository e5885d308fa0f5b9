package com.bralenor.ecommerce.order.manager.callback;

/**
 * A callback of a call that needs a signed-in customer: it also hears when the customer's token
 * was refused (unauthenticated) or the customer may not do this (unauthorized).
 */
public interface AuthCallback extends Callback {
    void onUnauthenticated(Exception e);

    void onUnauthorized(Exception e);
}
