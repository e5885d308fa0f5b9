/*
 * Gets the balance answer as a GiftCardPayment on success, otherwise a single request-failure
 * hook.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

public interface GiftCardBalanceCallback extends Callback {
    void onRequestFailure();
    void onSuccess(GiftCardPayment giftCardPayment);
}
