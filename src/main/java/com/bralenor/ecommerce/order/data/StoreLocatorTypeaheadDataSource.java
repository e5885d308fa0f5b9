/*
 * Declares abstract lookups of regions, states, cities and neighborhoods, implemented by
 * subclasses against the base URL passed to HttpDataSource. Each method takes Market and Locale
 * first, followed by a country and narrower codes. None declares a checked exception.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.storelocator.Cities;
import com.bralenor.ecommerce.order.models.storelocator.CityCode;
import com.bralenor.ecommerce.order.models.storelocator.CountryLocatorResponse;
import com.bralenor.ecommerce.order.models.storelocator.Neighborhoods;
import com.bralenor.ecommerce.order.models.storelocator.NeighborhoodsByPostalCode;
import com.bralenor.ecommerce.order.models.storelocator.States;

import java.util.List;
import java.util.Locale;

public abstract class StoreLocatorTypeaheadDataSource extends HttpDataSource {
  public StoreLocatorTypeaheadDataSource(String baseUrl) {
    super(baseUrl);
  }

  /**
   * With a regionCode this overload returns a Cities object. Without one, the overload below
   * returns a List of CityCode, so callers get different result types depending on the arguments.
   */
  public abstract Cities getCities(Market market, Locale locale, String country, String regionCode);

  public abstract List<CityCode> getCities(Market market, Locale locale, String country);

  /**
   * country, region and city are all Strings, so arguments passed in the wrong order still
   * compile.
   */
  public abstract Neighborhoods getNeighborhoods(Market market, Locale locale, String country, String region, String city);

  /**
   * Returns a List, like the city overload above, rather than a wrapper object like
   * getNeighborhoods.
   */
  public abstract List<NeighborhoodsByPostalCode> getNeighborhoodsByPostalCode(Market market, Locale locale, String country, String postalCode);

  /**
   * Takes a language string rather than a country, even though a Locale is already passed.
   */
  public abstract CountryLocatorResponse getRegion(Market market, Locale locale, String language);

  public abstract States getStates(Market market, Locale locale, String country);
}
