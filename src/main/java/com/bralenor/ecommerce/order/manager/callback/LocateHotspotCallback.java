/*
 * Receives hotspot results as two lists, hotspots and LocatorStores. Otherwise it hears that none
 * were found or that the request failed.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import java.util.List;

public interface LocateHotspotCallback extends Callback {
    void onHotspotFound(List<Hotspot> hotspots, List<LocatorStore> locatorStores);
    void onHotspotRequestFailure();
    void onNoHotspotFound();
}
