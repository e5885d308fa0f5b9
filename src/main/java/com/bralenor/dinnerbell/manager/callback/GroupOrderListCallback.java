/*
 * Receives getGroupOrderListByGroupId's orders; a -404 or an empty list reports onGroupNotFound.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

import java.util.List;

public interface GroupOrderListCallback extends DinnerBellCallback {
    void onGroupNotFound();
    void onSuccess(List<DinnerBellGroupOrder> groupOrderList);
}
