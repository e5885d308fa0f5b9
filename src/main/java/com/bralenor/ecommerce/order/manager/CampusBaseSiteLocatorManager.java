/*
 * Declares a three-step lookup: regions, then sites by a region id, then buildings by a site id.
 * Each call returns a Response whose status reaches the callback type named in its signature.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.CampusBaseSiteLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.BuildingResultCallback;
import com.bralenor.ecommerce.order.manager.callback.RegionResultCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SiteResultCallback;

public interface CampusBaseSiteLocatorManager {
    Response<RegionResultCallback> getRegions();
    Response<SiteResultCallback> getSites(String regionId);
    Response<BuildingResultCallback> getBuildings(String siteId);
}
