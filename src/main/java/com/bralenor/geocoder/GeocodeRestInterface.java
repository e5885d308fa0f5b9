package com.bralenor.geocoder;

import androidx.annotation.NonNull;

import com.bralenor.android.sdk.data.http.power.MediaTypeHackForAkamai;
import com.bralenor.android.sdk.data.http.power.StringHttpMessageConverterUTF8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.bralenor.FlavorConsts;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.http.HttpMethod;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

/**
 * This class has the rest method calls
 */
public class GeocodeRestInterface {

    /**
     * Rest template
     */
    private RestTemplate restTemplate;

    /**
     * Constructor
     */
    public GeocodeRestInterface() {
        restTemplate = new RestTemplate();
        // Clearing first leaves exactly these four converters, in this order, for every request
        // this template makes.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverterUTF8());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MediaTypeHackForAkamai());


        restTemplate.setInterceptors(new ArrayList<>());

        final SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // The same read and connect values are set again by GeocodeDataClient on this template.
        requestFactory.setReadTimeout(10000);
        requestFactory.setConnectTimeout(5000);
        restTemplate.setRequestFactory(requestFactory);
    }
    /**
     * The method is used to fetch the reverse geocode details of a location provided (latitude and longitude).
     * The request is sent with the key provided in the parameter.
     *
     * @param latitude  latitude
     * @param longitude longitude
     * @param key       key
     * @return reverse geocode for the provided coordinate address.
     */
    public String reverseGeoCode(final double latitude, final double longitude, @NonNull String key) {
        String host = "maps.googleapis.com";
        String path = "/maps/api/geocode/json";
        String latitudeLongitude = "?latlng={latitude},{longitude}";
        String keyString = "&key={apiKey}";
        // The query string is appended through path() as template text. expand() binds its
        // arguments by position, so they must stay in placeholder order: latitude, longitude, key.
        // For example, 40.0 and -75.0 give "?latlng=40.0,-75.0".
        final String uriString =
                UriComponentsBuilder.fromHttpUrl(geocodingServer())
                        .path(path)
                        .path(latitudeLongitude)
                        .path(keyString)
                        .build()
                        .expand(latitude, longitude, key)
                        .toUriString();
        return restTemplate.getForObject(uriString, String.class);
    }

    /**
     * Geocodes the given address.
     *
     * @param area  address to query
     * @return geocode response in JSON format
     */
    public String getMapData(String area) {
        // uri variables
        final Map<String, String> vars = new HashMap<>();
        // This call binds its variable by name from the map, unlike the positional expand used by
        // the other two requests.
        vars.put("address", area);

        // This request carries no key parameter, unlike reverseGeoCode and getTravelData.
        final String url = geocodingServer() + "/maps/api/geocode/json?address={address}&sensor=false";
        final String returnValue = restTemplate.exchange(url, HttpMethod.GET, null, String.class, vars).getBody();
        return returnValue;
    }
    /** The geocoding service: here the back end that the app's settings name (its root, less the last slash). */
    private static String geocodingServer() {
        return FlavorConsts.Companion.getDEFAULT_DOMINOS_SERVER().replaceAll("/$", "");
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Gets the travel data by invoking the /maps/api/distancematrix/json endpoint.
     * Makes a request using the given params in order to get the details of the source and the destination.
     *
     * @param travelMode   mode of transportation
     * @param latitude     source latitude
     * @param longitude    source longitude
     * @param distLatitude destination latitude
     * @param distLongitude destination longitude
     * @param apiKey  api key to connect with
     * @return String - travel details in JSON format
     */
    public String getTravelData(final String travelMode, final double latitude, final double longitude,
                                final double distLatitude, final double distLongitude, @NonNull String apiKey) {
        String host = "maps.googleapis.com";
        String path = "/maps/api/distancematrix/json";
        String latitudeLongitude = "?origins={latitude},{longitude}";
        String distLatitudePath = "&destinations={distLatitude},{distLongitude}";
        String travelModePath = "&mode={travelMode}";
        String keyString = "&key={apiKey}";
        // Six placeholders are filled by position: origin latitude and longitude, destination
        // latitude and longitude, mode, then key. Reordering either the path segments or the
        // expand arguments would swap values.
        final String uriString =
                UriComponentsBuilder.fromHttpUrl(geocodingServer())
                        .path(path)
                        .path(latitudeLongitude)
                        .path(distLatitudePath)
                        .path(travelModePath)
                        .path(keyString)
                        .build()
                        .expand(latitude, longitude, distLatitude, distLongitude, travelMode, apiKey)
                        .toUriString();
        return restTemplate.getForObject(uriString, String.class);
    }
}
