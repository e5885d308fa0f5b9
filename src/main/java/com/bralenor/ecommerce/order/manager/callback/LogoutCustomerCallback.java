/*
 * Has two success hooks and no failure hook; the second covers logging out without a refresh
 * token.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface LogoutCustomerCallback extends Callback {
    void onLogoutSuccess();
    void onNoRefreshTokenAndLogOutSuccess();
}
