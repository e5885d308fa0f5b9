/*
 * Receives one group from the group calls, with -404 reported as onGroupNotFound.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;

public interface CustomerGroupCallback extends DinnerBellCallback {
    void onGroupNotFound();
    void onSuccess(DinnerBellCustomer customer);
}
