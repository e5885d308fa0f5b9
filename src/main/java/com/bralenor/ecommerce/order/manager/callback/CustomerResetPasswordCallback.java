/*
 * Hears only whether a password reset succeeded or failed; it has no auth hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerResetPasswordCallback extends Callback {
    void onResetFailure();
    void onResetSuccess();
}
