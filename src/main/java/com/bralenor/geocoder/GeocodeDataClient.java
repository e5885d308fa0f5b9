package com.bralenor.geocoder;

import androidx.annotation.NonNull;

import com.bralenor.geocoder.model.GeoCoderDTO;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.springframework.web.client.RestTemplate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * This class uses the rest template to get address based on latitude and longitude and travel
 * data from Google's web services.
 */
public class GeocodeDataClient {

    private final GeocodeRestInterface mRestInterface;


    public GeocodeDataClient(GeocodeRestInterface restInterface) {
        this.mRestInterface = restInterface;
        // Replaces the request factory on the template the rest interface owns. The 10000 read and
        // 5000 connect values match the ones GeocodeRestInterface sets in its own constructor.
        RestTemplate restTemplate = restInterface.getRestTemplate();
        final SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setReadTimeout(10000);
        requestFactory.setConnectTimeout(5000);
        restTemplate.setRequestFactory(requestFactory);
    }

        /**
        * This method will return an address based on the provided coordinates.
        *
        * @param latitude  the latitude
        * @param longitude the longitude
        * @param apiKey    the API key
        * @return the parsed reverse geocode response
        */
        GeoCoderDTO getAddressForLatLong ( double latitude, double longitude, @NonNull String apiKey){
            // Nothing is caught here. Network or parse failures propagate to the caller, and
            // GeocodeManager turns them into a null address.
            final String data = mRestInterface.reverseGeoCode(latitude, longitude, apiKey);
            Gson gson = new Gson();
            return gson.fromJson(data, GeoCoderDTO.class);
        }

    GeocodeRestInterface getRestInterface() {
        return mRestInterface;
    }

    public LatLng getMapData(String address) {
        JSONObject jsonObject;
        LatLng latLng = null;
        // Every failure yields null: network errors, a body without "results", an empty array, or
        // missing geometry keys. Only the first result is ever used.
        try {
            final String data = mRestInterface.getMapData(address);
            jsonObject = new JSONObject(data);
            JSONArray array = (JSONArray) jsonObject.get("results");
            jsonObject = array.getJSONObject(0);
            jsonObject = jsonObject.getJSONObject("geometry").getJSONObject("location");
            double lat = jsonObject.getDouble("lat");
            double lng = jsonObject.getDouble("lng");
            latLng = new LatLng(lat, lng);
        } catch (Exception exception) {
            latLng = null;
        }
        return latLng;
    }
    /**
     * Returns the distance between two locations <br/> based on travel mode.
     *
     * @param latitude  starting point
     * @param longitude starting point
     * @param distLatitude ending point
     * @param distLongitude ending point
     * @param travelMode    travel mode
     * @return the travel distance between two locations
     */
    int getTravelDistance(final String travelMode, final double latitude, final double longitude,
                          final double distLatitude, final double distLongitude, @NonNull String apiKey) {
        // -1 means unavailable. It is returned when status is not "OK" or when any request or
        // parse step throws. Only the first row's first element is read.
        int distance = -1;
        try {
            final String data = mRestInterface.getTravelData(travelMode, latitude, longitude, distLatitude, distLongitude, apiKey);
            JSONObject jsonObject = new JSONObject(data);
            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                //parse through the json received and fetch the distance value.
                JSONArray array = (JSONArray) jsonObject.get("rows");
                jsonObject = array.getJSONObject(0);
                array = jsonObject.getJSONArray("elements");
                jsonObject = array.getJSONObject(0);
                jsonObject = jsonObject.getJSONObject("distance");

                distance = jsonObject.getInt("value");
            }

        } catch (Exception ex) {
            return distance;
        }
        return distance;
    }

    /**
     * @param latitude      current latitude
     * @param longitude     current longitude
     * @param distLatitude  destination latitude
     * @param distLongitude destination longitude
     * @return estimated time to travel from current location to desired location
     */
    int getTravelDuration(final String travelMode, final double latitude, final double longitude,
                          final double distLatitude, final double distLongitude, @NonNull String apiKey) {
        // -1 means unavailable, as in getTravelDistance. Only the first row's first element is
        // read, so several origins or destinations would be ignored.
        int duration = -1;
        try {
            final String data = mRestInterface.getTravelData(travelMode, latitude, longitude, distLatitude, distLongitude, apiKey);
            JSONObject jsonObject = new JSONObject(data);
            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
              //parse the json data to get the estimated duration in seconds
                JSONArray array = (JSONArray) jsonObject.get("rows");
                jsonObject = array.getJSONObject(0);
                array = jsonObject.getJSONArray("elements");
                jsonObject = array.getJSONObject(0);
                jsonObject = jsonObject.getJSONObject("duration");
                duration = jsonObject.getInt("value");

            }

        } catch (Exception ex) {
            return duration;
        }
        return duration;
    }
}
