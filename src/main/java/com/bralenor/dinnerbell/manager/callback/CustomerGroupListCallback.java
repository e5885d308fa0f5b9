/*
 * Receives getCustomerGroupList's outcome: the customer's groups, or onGroupNotFound for -404,
 * besides the shared failures.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;

import java.util.List;

public interface CustomerGroupListCallback extends DinnerBellCallback {
    /** The customer belongs to no group. */
    void onGroupNotFound();
    void onSuccess(List<DinnerBellCustomerGroup> customerGroups);
}
