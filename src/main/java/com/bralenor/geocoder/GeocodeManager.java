package com.bralenor.geocoder;

import android.location.Address;

import androidx.annotation.NonNull;

import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.geocoder.model.AddressComponents;
import com.bralenor.geocoder.model.GeoCoderDTO;
import com.bralenor.geocoder.model.GeoCoderResult;
import com.bralenor.geocoder.model.LocationType;
import com.bralenor.utils.FormatUtil;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates the address from the fetched data through {@link GeocodeDataClient#getAddressForLatLong(double, double, String)}
 */
public class GeocodeManager {

    /**
     * Travel mode <br> DRIVING
     */
    public static final int TRAVEL_MODE_DRIVING = 1;
    /**
     * Travel mode <br> WALKING
     */
    public static final int TRAVEL_MODE_WALKING = 0;
    /**
     * Created on the first getInstance call and reused after that. The public constructor still
     * allows separate instances with other data clients.
     */
    private static GeocodeManager sGeocodeManager = null;

    static final private String DRIVING = "driving";
    static final private String WALKING = "walking";

    static final private String STREET_NUMBER = "street_number";
    static final private String ROUTE = "route";
    static final private String LOCALITY = "locality";
    static final private String ADMIN_AREA_LEVEL_1 = "administrative_area_level_1";
    static final private String POSTAL_CODE = "postal_code";

    /**
     * The data client to access the REST interface.
     */
    private final GeocodeDataClient mGeocodeDataClient;

    /**
     * Constructor
     *
     * @param geocodeDataClient http client to make server calls
     */
    public GeocodeManager(final GeocodeDataClient geocodeDataClient) {
        this.mGeocodeDataClient = geocodeDataClient;
    }

    /**
     * @return instance of GeocodeManager
     */
    public static GeocodeManager getInstance() {
        if (sGeocodeManager == null) {
            sGeocodeManager = new GeocodeManager(new GeocodeDataClient(
                    new GeocodeRestInterface()));
        }
        return sGeocodeManager;
    }
    /**
    * Parses the address components received in the JSON response and creates and return an UserAddress
    * object @{@link UserAddress}.
    *
        * @param addressComponents the response for reverse geocoder request.
    * @return {@link UserAddress} - if there is atleast city, state and zipcode
    * else null.
        */
    private UserAddress parseAddressComponents(
            final List<AddressComponents> addressComponents) {
        String streetName = null;
        String cityName = null;
        String stateName = null;
        String zipCode = null;
        String streetNumber = null;
        String longNumber = null;

        // Each component fills at most one field. Checks run in this order: street number, route,
        // locality, state, postal code. A later component of the same type overwrites an earlier
        // one.
        for (AddressComponents component : addressComponents) {
            List<String> types = component.getTypes();
            if (types.contains(STREET_NUMBER)) {
                streetNumber = component.getShortName();
            } else if (types.contains(ROUTE)) {
                longNumber = component.getShortName();
            } else if (types.contains(LOCALITY)) {
                cityName = component.getShortName();
            } else if (types.contains(ADMIN_AREA_LEVEL_1)) {
                stateName = component.getShortName();
            } else if (types.contains(POSTAL_CODE)) {
                zipCode = component.getShortName();
            }
        }

        // City, state and zip are all required. Without any one of them there is no address, and
        // the caller skips this result.
        if (StringUtil.isBlank(cityName) || StringUtil.isBlank(stateName) || StringUtil.isBlank(zipCode)) {
            return null;
        }
        // A street is built only when both parts are present, e.g. "12" and "Main St" give "12
        // Main St". Otherwise streetName stays null and the address holds only city, state and
        // zip.
        if (StringUtil.isNotBlank(streetNumber) && StringUtil.isNotBlank(longNumber)) {
            streetName = streetNumber + " " + longNumber;
        }
        return new UserAddress(streetName, cityName, stateName, zipCode);
    }

    /**
     * This method will return an address based on the provided coordinates.
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     * @return UserAddress the address
     */
    public UserAddress getAddressForLatLong(final double latitude,
                                            final double longitude, @NonNull String apiKey) {
        // Any exception, including a null response or null result list, produces null instead of
        // propagating.
        try {
            GeoCoderDTO responseDto = mGeocodeDataClient.getAddressForLatLong(latitude, longitude, apiKey);
            List<GeoCoderResult> results = responseDto
                    .getResults();

            //ROOFTOP is the most accurate address within the 3 topmost address return from Google.
            for (GeoCoderResult geoCoderResult : results) {
                //go for the first 3 results.
                int index = results.indexOf(geoCoderResult);
                // Stops after positions 0, 1 and 2, so at most the first three results are
                // considered.
                if (index > 2) {
                    break;
                }
                // Only ROOFTOP results are parsed. If none of the first three is ROOFTOP with a
                // complete city, state and zip, the method returns null.
                if (geoCoderResult.getGeometry().getLocationType() == LocationType.ROOFTOP) {
                    UserAddress userAddress = parseAddressComponents(geoCoderResult
                            .getAddressComponents());
                    // If it has only country information or postal code only, we
                    // don't want to send it.
                    if (userAddress != null) {
                        return userAddress;
                    }
                }
            }

        } catch (Exception dominosException) {
            return null;
        }
        return null;
    }
     /**
     * This method will return an LatLng based on the provided address.
     *
     * @param address the address
     * @return LatLng the latlng
     */
    @Deprecated
    public LatLng getLatLngFromAddress(final String address) {
        final String urlOneFormat = "+";
        final String urlTwoFormat = " ";
        if (StringUtil.isBlank(address)) {
            return null;
        }
        // Spaces become '+', e.g. "1 Main St" becomes "1+Main+St", before the address is placed in
        // the request URL.
        final String updatedAddress = address.replace(urlTwoFormat,
                urlOneFormat);
        return mGeocodeDataClient.getMapData(updatedAddress);
    }

    /**
     * @param latitude      Current latitude
     * @param longitude     Current longitude
     * @param distLatitude  Destination latitude
     * @param distLongitude Destination longitude
     * @param apiKey        API key
     * @return walking distance between two coordinates
     */
    public int getTravelDistance(double latitude, double longitude, double distLatitude, double distLongitude,
                                 String apiKey) {
        // A blank key returns the same -1 the client uses for failure. This method always requests
        // walking distance.
        if (StringUtil.isBlank(apiKey)) {
            return -1;
        }
        return mGeocodeDataClient.getTravelDistance(WALKING, latitude, longitude,  distLatitude, distLongitude , apiKey);
    }


    /**
     * @param travelMode    travelMode - {@link #TRAVEL_MODE_DRIVING} or {@link #TRAVEL_MODE_WALKING}
     * @param currentLatitude    current latitude
     * @param currentLongitude   current longitude
     * @param destLatitude destination latitude
     * @param destLongitude      destination longitude
     * @param apiKey     API key required for making request
     * @return duration in minutes, or an empty string if unavailable
     */
    public String getTravelDuration(@TravelMode int travelMode, double currentLatitude, double currentLongitude, double destLatitude,
                                    double destLongitude, String apiKey) {
        if (StringUtil.isBlank(apiKey)) {
            return "";
        }
        String travelModeStr = "";
        // Any value other than TRAVEL_MODE_WALKING (0), including undeclared ints, maps to
        // driving.
        if (travelMode == TRAVEL_MODE_WALKING) {
            travelModeStr = WALKING;
        } else {
            travelModeStr = DRIVING;
        }
        int duration = mGeocodeDataClient.getTravelDuration(travelModeStr, currentLatitude, currentLongitude, destLatitude, destLongitude, apiKey);
        // Both -1 (failure) and 0 return an empty string, so a zero-second trip reads as
        // unavailable.
        if (duration <= 0) {
            return "";
        }
        // Seconds to minutes, e.g. 150 becomes 2.5. The formatting and rounding are done by
        // FormatUtil.
        double timeInMin = duration / 60.0;
        return FormatUtil.convertDoubleToRoundedDigitString(timeInMin);
    }

    /**
     * The addresses at a position, as the device's Geocoder gives them (at most maxResults), read
     * from the geocoding service's answer; none when it can't be read.
     */
    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        try {
            return toAddresses(mGeocodeDataClient.getRestInterface().reverseGeoCode(latitude, longitude, "YOUR_GOOGLE_API_KEY"), maxResults);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The addresses that match a name or address, as the device's Geocoder gives them. */
    public List<Address> getFromLocationName(String locationName, int maxResults) {
        try {
            return toAddresses(mGeocodeDataClient.getRestInterface().getMapData(locationName), maxResults);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static List<Address> toAddresses(String answer, int maxResults) throws JSONException {
        List<Address> addresses = new ArrayList<>();
        JSONArray results = new JSONObject(answer).getJSONArray("results");
        for (int i = 0; i < results.length() && i < maxResults; i++) {
            JSONObject result = results.getJSONObject(i);
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, result.getString("formatted_address"));
            JSONArray components = result.getJSONArray("address_components");
            for (int c = 0; c < components.length(); c++) {
                JSONObject component = components.getJSONObject(c);
                String types = component.getJSONArray("types").toString();
                String name = component.getString("long_name");
                if (types.contains("\"" + STREET_NUMBER + "\"")) {
                    address.setFeatureName(name);
                    address.setSubThoroughfare(name);
                } else if (types.contains("\"" + ROUTE + "\"")) {
                    address.setThoroughfare(name);
                } else if (types.contains("\"sublocality\"")) {
                    address.setSubLocality(name);
                } else if (types.contains("\"" + LOCALITY + "\"")) {
                    address.setLocality(name);
                } else if (types.contains("\"" + ADMIN_AREA_LEVEL_1 + "\"")) {
                    address.setAdminArea(name);
                } else if (types.contains("\"" + POSTAL_CODE + "\"")) {
                    address.setPostalCode(name);
                } else if (types.contains("\"country\"")) {
                    address.setCountryName(name);
                    address.setCountryCode(component.getString("short_name"));
                }
            }
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            address.setLatitude(location.getDouble("lat"));
            address.setLongitude(location.getDouble("lng"));
            addresses.add(address);
        }
        return addresses;
    }

    /**
     * Kept only in source. It declares no allowed values, so it documents the parameter without
     * restricting it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TravelMode {}
}
