/*
 * Declares store and hotspot searches: by free text, by street and city line, by customer address,
 * by building id, by coordinates, or by IP. Two further searches find a delivery store for an
 * address. Results come back through a Response with a LocateStoreCallback,
 * LocateDeliveryStoreCallback or LocateHotspotCallback.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.StoreLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.Store;

public interface StoreLocatorManager {
    Response<LocateStoreCallback> locateStores(String street, String cityStateLine);
    Response<LocateStoreCallback> locateStores(CustomerAddress address);
    Response<LocateStoreCallback> locateStores(String query);
    Response<LocateDeliveryStoreCallback> locateDeliveryStoreForAddress(CustomerAddress address);
    /**
     * Unlike locateStoresByLatLng, which takes a maximum distance, this one pairs the coordinates
     * with an address. It answers through LocateDeliveryStoreCallback, whose hooks hand the
     * CustomerAddress back.
     */
    Response<LocateDeliveryStoreCallback> locateStoresByLatLngForDelivery(CustomerAddress customerAddress, double lat, double lng);
    Response<LocateHotspotCallback> locateHotspotByIP();
    /**
     * Apart from the int limit, every search setting is a double.
     */
    Response<LocateHotspotCallback> locateHotspotByLatLng(double lat, double lng, double radius, int limit, double proximity, double speed);
    Response<LocateHotspotCallback> locateHotspotByStoreAddress(Store.Address address, double speed, int limit);
    Response<LocateStoreCallback> locateStoreByBuildingId(String buildingId, String customerName);
    Response<LocateStoreCallback> locateStoresByLatLng(double lat, double lng, double maxDistance);
}
