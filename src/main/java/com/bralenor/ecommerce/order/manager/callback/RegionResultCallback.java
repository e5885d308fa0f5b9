/*
 * Receives the outcome of a region lookup: the region list on success, or a request failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Region;

import java.util.List;

public interface RegionResultCallback extends Callback {
    int SUCCESS = 0;
    int REQUEST_FAILURE = -1;


    void onSuccess(List<Region> regions);
    void onRequestFailure();
}
