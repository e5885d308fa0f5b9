/*
 * Receives a delivery-store search's result: one LocatorStore with the CustomerAddress when found,
 * only the address when none is found, and separate hooks for an invalid address or a failed
 * request.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;

public interface LocateDeliveryStoreCallback extends Callback {
    void onAddressInvalid();
    void onStoreRequestFailure();
    void onStoresFound(LocatorStore locatorStore, CustomerAddress customerAddress);
    void onStoresNotFound(CustomerAddress customerAddress);
}
