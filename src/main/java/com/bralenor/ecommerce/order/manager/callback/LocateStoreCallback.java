/*
 * Receives a store search's result: a list of LocatorStore with a CustomerAddress, or just the
 * address when none matched. A separate hook covers a failed request.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import java.util.List;

public interface LocateStoreCallback extends Callback {
    void onStoreRequestFailure();
    void onStoresFound(List<LocatorStore> locatorStores, CustomerAddress customerAddress);
    void onStoresNotFound(CustomerAddress customerAddress);
}
