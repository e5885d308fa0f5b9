package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for stores.
 */
public final class StoreUtil {
    private StoreUtil() {
    }

    /**
     * The campus service's stores as located stores, by id, in the same order.
     */
    public static List<LocatorStore> getLocatorStoreFromCampusBaseStore(List<CampusBaseStoreDTO> campusStores) {
        final List<LocatorStore> stores = new ArrayList<>();
        for (CampusBaseStoreDTO campusStore : campusStores) {
            final LocatorStore store = new LocatorStore();
            store.setId(campusStore.getId());
            store.setDeliveryStore(campusStore.isDeliveryStore());
            stores.add(store);
        }
        return stores;
    }

    /** The store is open and online now, and takes orders for the service method. */
    public static boolean isStoreAcceptingOrdersCurrently(ServiceMethod serviceMethod, StoreProfile profile) {
        if (profile == null || !profile.isOpen() || !profile.isOnlineNow()) {
            return false;
        }
        return serviceMethod == ServiceMethod.DELIVERY || serviceMethod == ServiceMethod.HOTSPOT
                ? profile.isAllowDeliveryOrders() : profile.isAllowCarryoutOrders();
    }
}
