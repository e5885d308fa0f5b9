/*
 * Declares abstract building, region and site lookups plus a campus store search, implemented by
 * subclasses against the base URL passed to HttpDataSource. Unlike the other sources here, no
 * method takes a Market or Locale, and none declares a checked exception.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;

public abstract class SiteLocatorDataSource extends HttpDataSource{
  public SiteLocatorDataSource(String baseUrl) {
    super(baseUrl);
  }

  public abstract BuildingResultDTO getBuildings(String internationalPhoneNumber);

  public abstract RegionResultDTO getRegions();

  public abstract SiteResultDTO getSites(String regionsUrlString);

  /**
   * Takes two plain strings and returns the same StoreLocatorResultDTO type that the other store
   * locators return.
   */
  public abstract StoreLocatorResultDTO locateCampusStore(String dropoffReference, String campusDropoffValue);
}
