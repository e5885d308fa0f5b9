/*
 * Declares a browse over regions, sites and buildings whose results come back as SimpleCallback
 * values. getSites takes a Region and getBuildings a Site, so each step takes an object from the
 * step before. getBuildingById returns a single DeliveryBuilding.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.StorePresentationManager;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;
import java.util.List;

public interface StorePresentationManager {
    Response<SimpleCallback<List<Region>>> getRegions();
    Response<SimpleCallback<List<Building>>> getBuildings(Site site);
    Response<SimpleCallback<DeliveryBuilding>> getBuildingById(String buildingId);
    Response<SimpleCallback<List<Site>>> getSites(Region region);
}
