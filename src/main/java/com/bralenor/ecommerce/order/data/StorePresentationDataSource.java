/*
 * Walks a building directory from the top down: the regions of a market, the sites in a region,
 * then the buildings at a site. A caller needs a Region from getRegions before calling getSites,
 * and a Site before calling getBuildings.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;
import java.util.List;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class StorePresentationDataSource extends HttpDataSource {
    public StorePresentationDataSource(String rootUrl) {
        super(rootUrl);
    }

    /**
     * The only lookup by id; it yields a DeliveryBuilding rather than a list entry's Building.
     */
    public abstract DeliveryBuilding getBuildingById(String buildingId, Market market, Locale locale);

    public abstract List<Building> getBuildings(Site site, Market market, Locale locale);

    public abstract List<Region> getRegions(Market market, Locale locale);

    public abstract List<Site> getSites(Region region, Market market, Locale locale);
}
