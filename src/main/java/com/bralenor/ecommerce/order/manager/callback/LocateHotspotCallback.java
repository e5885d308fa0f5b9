package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import java.util.List;

public interface LocateHotspotCallback extends Callback {
    void onHotspotFound(List<Hotspot> p0, List<LocatorStore> p1);
    void onHotspotRequestFailure();
    void onNoHotspotFound();
}
