/*
 * Receives the outcome of a password change through one success hook and four failure hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerChangePasswordCallback extends Callback {
    void onChangePasswordFailure();
    void onChangePasswordInvalidEmail();
    void onChangePasswordInvalidPassword();
    void onChangePasswordRepeatedPassword();
    void onChangePasswordSucess();
}
