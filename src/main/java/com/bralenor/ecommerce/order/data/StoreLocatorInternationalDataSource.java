/*
 * Declares abstract location searches by IP, coordinates and store address, all returning
 * StoreLocatorResultDTO, implemented by subclasses against the base URL passed to HttpDataSource.
 * None declares a checked exception.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.order.Store;

import java.util.Locale;

public abstract class StoreLocatorInternationalDataSource  extends HttpDataSource {
  public StoreLocatorInternationalDataSource(String baseUrl) {
    super(baseUrl);
  }

  public abstract StoreLocatorResultDTO locateHotspotByIP(Market market, Locale locale);

  /**
   * longitudeDelta and latitudeDelta are separated by the int limit, and every other numeric
   * argument is a double, so swapped positions still compile and must be matched by hand.
   */
  public abstract StoreLocatorResultDTO locateHotspotByLatLng(Market market, Locale locale, double latitude, double longitude, double longitudeDelta, int limit, double latitudeDelta, double exact);

  public abstract StoreLocatorResultDTO locateHotspotByStoreAddress(Market market, Locale locale, Store.Address address, double longitudeDelta, int limit);

  /**
   * Here limit is a double, while both hotspot searches above take an int limit.
   */
  public abstract StoreLocatorResultDTO locateStoreByLatLng(Market market, Locale locale, double latitude, double longitude, double limit);
}
