/*
 * Receives the outcome of a building lookup: the building list on success, or a request failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Building;

import java.util.List;

public interface BuildingResultCallback extends Callback {
    int SUCCESS = 0;
    int FAILURE = -1;

    void onSuccess(List<Building> buildings);
    void onRequestFailure();
}
