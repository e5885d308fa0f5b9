/*
 * Fetches a session's campus store-presentation data (regions, the sites in a region, the
 * buildings on a site, and one delivery building by id) from the store presentation data source,
 * using the session's market and locale. Each result is wrapped in a status-0 SimpleResponse, or
 * replaced by a shared status-minus-one failure response when nothing usable comes back. Sites are
 * reordered before they are returned.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.StorePresentationManager;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;
import com.bralenor.ecommerce.order.manager.response.SimpleResponse;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;
import com.bralenor.ecommerce.order.util.CollectionUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorePresentationSessionManager extends SessionManager
        implements StorePresentationManager {

    public StorePresentationSessionManager(Session session) {
        super(session);
    }

    /**
     * These failure responses are static, so every instance and session gets the same objects;
     * each has status minus one and no payload.
     */
    private static final Response<SimpleCallback<List<Region>>> FAILED_REGION_RESPONSE = new SimpleResponse<List<Region>>(
            -1);
    private static final Response<SimpleCallback<List<Building>>> FAILED_BUILDINGS_RESPONSE = new SimpleResponse<List<Building>>(
            -1);
    private static final Response<SimpleCallback<DeliveryBuilding>> FAILED_DELIVERY_BUILDING_RESPONSE = new SimpleResponse<DeliveryBuilding>(
            -1);
    private static final Response<SimpleCallback<List<Site>>> FAILED_SITE_RESPONSE = new SimpleResponse<List<Site>>(
            -1);

    @Override
    public Response<SimpleCallback<List<Region>>> getRegions() {
        final List<Region> regionList = DataProvider.getStorePresentationDataSource()
                .getRegions(getSession().getMarket(), getSession().getLocale());
        // An empty region list gets the same failure response as a missing one, so callers never
        // receive a status-0 response with no items.
        if (CollectionUtil.isEmpty(regionList)) {
            return FAILED_REGION_RESPONSE;
        } else {
            return new SimpleResponse<List<Region>>(0, regionList);
        }
    }

    @Override
    public Response<SimpleCallback<List<Building>>> getBuildings(final Site site) {
        final List<Building> buildings = DataProvider.getStorePresentationDataSource()
                .getBuildings(site, getSession().getMarket(), getSession().getLocale());
        if (CollectionUtil.isEmpty(buildings)) {
            return FAILED_BUILDINGS_RESPONSE;
        }

        return new SimpleResponse<List<Building>>(0, buildings);
    }

    @Override
    public Response<SimpleCallback<DeliveryBuilding>> getBuildingById(final String buildingId) {
        final DeliveryBuilding deliveryBuilding = DataProvider.getStorePresentationDataSource()
                .getBuildingById(buildingId, getSession().getMarket(), getSession().getLocale());
        // There is no empty case here, so only a null building yields the failure response.
        if (deliveryBuilding == null) {
            return FAILED_DELIVERY_BUILDING_RESPONSE;
        }
        return new SimpleResponse<DeliveryBuilding>(0, deliveryBuilding);
    }

    @Override
    public Response<SimpleCallback<List<Site>>> getSites(Region region) {
        List<Site> siteList = DataProvider.getStorePresentationDataSource()
                .getSites(region, getSession().getMarket(), getSession().getLocale());
        if (CollectionUtil.isEmpty(siteList)) {
            return FAILED_SITE_RESPONSE;
        } else {
            // Test sites go last; sites of the same kind are sorted by name
            Collections.sort(siteList, new Comparator<Site>() {
                @Override
                public int compare(Site left, Site right) {
                    // The prefix includes the trailing space, so a name like "Testing Hall" counts
                    // as a normal site.
                    boolean leftIsTest = left.getName().startsWith("Test ");
                    boolean rightIsTest = right.getName().startsWith("Test ");
                    if (leftIsTest && !rightIsTest) {
                        return 1;
                    } else if (rightIsTest && !leftIsTest) {
                        return -1;
                    } else {
                        // String.compareTo is case-sensitive, so uppercase names sort before
                        // lowercase ones. For example, ["Test Alpha", "Zeta", "Beta"] becomes
                        // ["Beta", "Zeta", "Test Alpha"].
                        return left.getName().compareTo(right.getName());
                    }
                }
            });
            return new SimpleResponse<List<Site>>(0, siteList);
        }
    }

}
