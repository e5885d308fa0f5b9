package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

public interface CustomerGroupMemberCallback extends DinnerBellCallback {
    void onGroupNotFound();
    /** The device (its advertising id) is no member of the group order. */
    void onMemberNotFound(String memberId);
    void onSuccess(DinnerBellGroupOrder customerGroupOrder);
}
