/*
 * Receives one group order from create, load and ring calls; -404 reports onGroupNotFound.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

public interface CustomerGroupOrdersCallback extends DinnerBellCallback {
    void onGroupNotFound();
    void onSuccess(DinnerBellGroupOrder customerGroupOrder);
}
