package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.ecommerce.order.manager.callback.Callback;

/**
 * The failures that every dinner-bell call can end in: a refused request (400), a forbidden one
 * (403), the service down (5xx), or no answer at all.
 */
public interface DinnerBellCallback extends Callback {
    void onBadRequest();
    void onForbidden();
    void onServiceDown();
    void onFailure();
}
