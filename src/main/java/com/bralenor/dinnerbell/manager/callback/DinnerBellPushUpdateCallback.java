package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.ecommerce.order.manager.callback.Callback;

/**
 * The answer to a push-preference update; its callers read only the response's status.
 */
public interface DinnerBellPushUpdateCallback extends Callback {
}
