package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.ecommerce.order.manager.callback.Callback;

/**
 * Where the customer stands: in no group, owning a group with or without an active group order,
 * or unknown because a lookup failed.
 */
public interface CustomerTrackCallback extends Callback {
    void onNoDinnerBellCustomer();
    void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup customerGroup);
    void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder customerGroupOrder);
    void onFailureCheckingActiveOrder(DinnerBellCustomerGroup customerGroup);
    void onFailure();
}
