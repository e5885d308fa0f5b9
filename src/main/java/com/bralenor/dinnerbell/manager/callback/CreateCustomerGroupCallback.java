/*
 * Receives createCustomerGroups' outcome: the name taken (-409), profanity (-422), or the created
 * group.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;

public interface CreateCustomerGroupCallback extends DinnerBellCallback {
    void onGroupNameAlreadyExists();
    void onProfanityUsed();
    void onSuccess(DinnerBellCustomer customer);
}
