/*
 * Fetches location lookup data (neighbourhoods, postal-code matches, a country's region record,
 * cities and states) from a remote service using GET requests. Each method builds a relative path
 * with UriComponentsBuilder, resolves it through the inherited getURL, adds market and locale
 * headers via addMarketToHeader, and parses the string body into the return type with
 * Gsons.DEFAULT_GSON. Any exception, whether from the HTTP call or from parsing, is printed to
 * standard error and becomes a null return. The shared SpringRestTemplateHandler owns the
 * template, its converters and the User-Agent interceptor.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.StoreLocatorTypeaheadDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.storelocator.Cities;
import com.bralenor.ecommerce.order.models.storelocator.CityCode;
import com.bralenor.ecommerce.order.models.storelocator.CountryLocatorResponse;
import com.bralenor.ecommerce.order.models.storelocator.Neighborhoods;
import com.bralenor.ecommerce.order.models.storelocator.NeighborhoodsByPostalCode;
import com.bralenor.ecommerce.order.models.storelocator.States;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

public class SpringStoreLocatorTypeaheadDataSource extends StoreLocatorTypeaheadDataSource {


    private final SpringRestTemplateHandler mHandler;

    public SpringStoreLocatorTypeaheadDataSource(RestTemplate restTemplate, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public Neighborhoods getNeighborhoods(Market market, Locale locale, String countryCode, String state, String city) {

        // The market query parameter carries the countryCode string; the Market argument only
        // shapes the headers.
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("search/neighborhoods")
                .queryParam("market", countryCode)
                .queryParam("state", state)
                .queryParam("city", city);

        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);
            // Gson returns null for a null body, so an empty response also yields null,
            // indistinguishable from a failure.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), Neighborhoods.class);
        }catch (Exception e) {
            // The stack trace goes to standard error rather than through a logger, and control
            // falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<NeighborhoodsByPostalCode> getNeighborhoodsByPostalCode(Market market, Locale locale, String countryCode, String postalCode) {
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("search/cep")
                .queryParam("cep", postalCode)
                .queryParam("countrycode", countryCode);

        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);


        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);

            // The anonymous TypeToken subclass keeps the List element type at runtime despite
            // erasure; with a plain List class Gson would build untyped maps instead of
            // NeighborhoodsByPostalCode objects.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(),
                    new TypeToken<List<NeighborhoodsByPostalCode>>() {}.getType());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CountryLocatorResponse getRegion(Market market, Locale locale, String countryCode) {

        // countryCode is concatenated straight into the path text, so anything it contains,
        // slashes included, becomes part of the path; a null code yields
        // country/CountryLocator/country/null.
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("country/CountryLocator/country/" + countryCode);

        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), CountryLocatorResponse.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public List<CityCode> getCities(Market market, Locale locale, String countryCode) {

        // The query is written into the path string instead of through queryParam, so for "MX" the
        // builder is given store-locator-international/locations/city?countryCode=MX.
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("store-locator-international/locations/city?countryCode=" + countryCode);


        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);


        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);

            // This overload returns a plain list of CityCode entries, using the same TypeToken
            // approach, whereas the four-argument getCities returns a Cities object.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(),
                    new TypeToken<List<CityCode>>() {
                    }.getType());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public Cities getCities(Market market, Locale locale, String countryCode, String state) {

        // Parameter names go out exactly as written, countrycode lower-case and State capitalised;
        // for "BR" and "SP" the path becomes search/cities?countrycode=BR&State=SP.
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("search/cities")
                .queryParam("countrycode", countryCode)
                .queryParam("State", state);


        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);


        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);

            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), Cities.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public States getStates(Market market, Locale locale, String countryCode) {

        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path("search/states")
                .queryParam("countrycode", countryCode);


        HttpHeaders headers = new HttpHeaders();

        addMarketToHeader(headers,market,locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);


        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);

            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), States.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Replaces the User-Agent interceptor on the handler's template, affecting every later
        // request through that template.
        mHandler.setUserAgent(userAgent);
    }

}
