/*
 * Fetches regions, the sites in a region and the buildings in a site from the site-locator data
 * source, and wraps each result in a Response. A null result or a negative status becomes a
 * failure response; otherwise sites and buildings are sorted by name before wrapping. Each
 * Response subclass later builds a CallbackExecutor that calls onSuccess with its stored list when
 * the status equals SUCCESS, and onRequestFailure otherwise. All three status checks use the
 * RegionResultCallback constants, whose values 0 and -1 are the same as the site and building
 * constants.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.CampusBaseSiteLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.BuildingResultCallback;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.RegionResultCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SiteResultCallback;
import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;
import com.bralenor.ecommerce.order.models.storelocator.Building;
import com.bralenor.ecommerce.order.models.storelocator.Region;
import com.bralenor.ecommerce.order.models.storelocator.Site;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CampusBaseSiteLocatorSessionManager extends SessionManager implements CampusBaseSiteLocatorManager {
    public CampusBaseSiteLocatorSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<RegionResultCallback> getRegions() {
        RegionResultDTO result = DataProvider.getSiteLocatorDataSource().getRegions();
        // Only a negative status counts as failure, so a data-source status of 0 or, say, 1 both
        // produce a SUCCESS response.
        if (result == null || result.getStatus() < 0) {
            return new RegionResultResponse(RegionResultCallback.REQUEST_FAILURE);
        }

        return new RegionResultResponse(RegionResultCallback.SUCCESS, result.getRegions());
    }

    @Override
    public Response<SiteResultCallback> getSites(String regionId) {
        SiteResultDTO result = DataProvider.getSiteLocatorDataSource().getSites(regionId);
        if (result == null || result.getStatus() < 0) {
            return new SiteResultResponse(RegionResultCallback.REQUEST_FAILURE);
        }

        // put test site at the back
        List<Site> sites = result.getSites();
        // The list from the DTO is sorted in place, so a null or unmodifiable list would throw
        // here.
        Collections.sort(sites, new Comparator<Site>() {

            @Override
            public int compare(Site lhs, Site rhs) {
                // A name starting with "Test " ranks after the others, so "Test Lab" follows "Zeta
                // Hall". Names within each group use case-sensitive String order, so uppercase sorts before
                // lowercase.
                if (lhs.getSiteName().startsWith("Test ") && !rhs.getSiteName().startsWith("Test ")) {
                    // Only lhs has the prefix, so it goes after rhs.
                    return 1;
                } else if (rhs.getSiteName().startsWith("Test ") && !lhs.getSiteName().startsWith("Test ")) {
                    return -1;
                } else {
                    // Both names have the prefix or neither does, so plain String order decides.
                    return lhs.getSiteName().compareTo(rhs.getSiteName());
                }
            }
        });

        // This is the same list object that result.getSites() returned, not a copy.
        return new SiteResultResponse(RegionResultCallback.SUCCESS, sites);
    }

    @Override
    public Response<BuildingResultCallback> getBuildings(String siteId) {
        BuildingResultDTO result =DataProvider.getSiteLocatorDataSource().getBuildings(siteId);
        if (result == null || result.getStatus() < 0) {
            return new BuildingResultResponse(RegionResultCallback.REQUEST_FAILURE);
        }

        // Buildings sort by case-sensitive name with no special case for test entries, e.g.
        // "Annex" before "Hall" before "annex".
        Collections.sort(result.getBuildings(), new Comparator<Building>() {
            @Override
            public int compare(Building lhs, Building rhs) {
                return lhs.getBuildingName().compareTo(rhs.getBuildingName());
            }
        });

        // getBuildings is called a second time here, so this passes the sorted list only if it
        // returns the same list object each time.
        return new BuildingResultResponse(RegionResultCallback.SUCCESS, result.getBuildings());
    }


    /**
     * Holds the status and, on success, the region list until a callback is attached.
     */
    class RegionResultResponse extends Response<RegionResultCallback> {
        List<Region> regions;

        /**
         * Used for failures; regions stays null and is never passed on, because execute only calls
         * onSuccess when the status is SUCCESS.
         */
        public RegionResultResponse(int status) {
            super(status);
        }

        public RegionResultResponse(int status, List<Region> regions) {
            super(status);
            this.regions = regions;
        }


        @Override
        public CallbackExecutor<RegionResultCallback> setCallback(RegionResultCallback callback) {
            // The executor is given the callback and the status, but execute reads the status
            // again from this outer response.
            return new CallbackExecutor<RegionResultCallback>(callback, getStatus()) {
                @Override
                protected void execute(RegionResultCallback callback) {
                    // Any status other than 0 goes to onRequestFailure.
                    if (RegionResultResponse.this.getStatus() != RegionResultCallback.SUCCESS) {
                        callback.onRequestFailure();
                    } else {
                        callback.onSuccess(regions);
                    }
                }
            };
        }
    }

    /**
     * Holds the status and the sorted site list until a callback is attached.
     */
    class SiteResultResponse extends Response<SiteResultCallback> {
        List<Site> sites;

        /**
         * Failure form: sites stays null.
         */
        public SiteResultResponse(int status) {
            super(status);
        }

        public SiteResultResponse(int status, List<Site> sites) {
            super(status);
            this.sites = sites;
        }


        @Override
        public CallbackExecutor<SiteResultCallback> setCallback(SiteResultCallback callback) {
            return new CallbackExecutor<SiteResultCallback>(callback, getStatus()) {
                @Override
                protected void execute(SiteResultCallback callback) {
                    // Status 0 sends the sorted sites to onSuccess; anything else is a request
                    // failure.
                    if (SiteResultResponse.this.getStatus() != RegionResultCallback.SUCCESS) {
                        callback.onRequestFailure();
                    } else {
                        callback.onSuccess(sites);
                    }
                }
            };
        }
    }

    /**
     * Holds the status and the sorted building list until a callback is attached.
     */
    class BuildingResultResponse extends Response<BuildingResultCallback> {
        List<Building> buildings;

        /**
         * Failure form: buildings stays null.
         */
        public BuildingResultResponse(int status) {
            super(status);
        }

        public BuildingResultResponse(int status, List<Building> buildings) {
            super(status);
            this.buildings = buildings;
        }

        @Override
        public CallbackExecutor<BuildingResultCallback> setCallback(BuildingResultCallback callback) {
            return new CallbackExecutor<BuildingResultCallback>(callback, getStatus()) {
                @Override
                protected void execute(BuildingResultCallback callback) {
                    // Status 0 sends the buildings to onSuccess; anything else is a request
                    // failure.
                    if (BuildingResultResponse.this.getStatus() != RegionResultCallback.SUCCESS) {
                        callback.onRequestFailure();
                    } else {
                        callback.onSuccess(buildings);
                    }
                }
            };
        }
    }
}
