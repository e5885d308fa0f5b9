package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.StorePresentationDataSource;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.BuildingDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseAddressDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.DeliveryBuildingDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.RegionDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.SiteDTO;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.github.jasminb.jsonapi.Link;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.ResourceConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import org.springframework.web.client.RestTemplate;


public class SpringStorePresentationDataSource extends StorePresentationDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringStorePresentationDataSource.class);
    private static final ResourceConverter JSON_API_CONVERTER =
        new ResourceConverter(
                SiteDTO.class,
                RegionDTO.class,
                BuildingDTO.class,
                CampusBaseStoreDTO.class,
                CampusBaseAddressDTO.class);
    private static final ResourceConverter JSON_API_DELIVERY_BUILDING_CONVERTER =
            new ResourceConverter(
                    DeliveryBuildingDTO.class);

    private final SpringRestTemplateHandler handler;
    private final String servicePath;

    public SpringStorePresentationDataSource(final RestTemplate restTemplate,
                                             final String baseUrl,
                                             final String servicePath) {
        super(baseUrl);
        this.handler = new SpringRestTemplateHandler(restTemplate);
        this.servicePath = servicePath;
    }

    /**
     * Create default header for store Presentation API
     * @param market Market
     * @param locale Locale
     * @return HttpHeaders
     */
    private HttpHeaders getHeaders(final Market market, final Locale locale) {

        final HttpHeaders headers = new HttpHeaders();
        headers.set("Accept", "application/vnd.api+json");
        super.addMarketToHeader(headers, market, locale);

        return headers;
    }

    /**
     * Get a list of related resources refer to the link object.
     * @param link link object
     * @param type type of object
     * @param headers HttpHeaders
     * @param <T> type of object
     * @return list of type of objects
     */
    private <T> List<T> getJsonApiResourceList(final Link link, final Class<T> type, final HttpHeaders headers) {
        if (link == null) {
            return Collections.emptyList();
        }

        return getJsonApiResourceList(link.getHref(), type, headers);
    }

    /**
     * Get related resources refer to the url.
     * @param url url
     * @param type type of object
     * @param headers HttpHeaders
     * @param <T> type of object
     * @return list of type of objects
     */
    private <T> List<T> getJsonApiResourceList(final String url, final Class<T> type, final HttpHeaders headers) {
        try {
            final HttpEntity response = this.getResponseEntity(url, headers);

            if (response == null) {
                return Collections.emptyList();
            }

            return JSON_API_CONVERTER.readDocumentCollection(
                    new ByteArrayInputStream((byte[]) response.getBody()), type).get();
        } catch (final Exception e) {
            LOGGER.error("Store Presentation service error.", e);
        }

        return Collections.emptyList();
    }

    /**
     * Get a single related resource refer to the url.
     * @param url url
     * @param type type of object
     * @param headers HttpHeaders
     * @param <T> type of object
     * @return type of object
     */
    private <T> T getJsonApiResource(final String url, final Class<T> type, final HttpHeaders headers) {
        try {
            final HttpEntity response = this.getResponseEntity(url, headers);

            if (response == null) {
                return null;
            }

            return JSON_API_DELIVERY_BUILDING_CONVERTER.readDocument(
                    new ByteArrayInputStream((byte[]) response.getBody()), type).get();
        } catch (final Exception e) {
            LOGGER.error("Store Presentation service error.", e);
        }

        return null;
    }

    /**
     * Get link object refer to the relationship.
     * @param relationship relationship object
     * @return link object
     */
    private Link getRelatedLink(final Links relationship) {
        if (relationship == null) {
            return null;
        }

        if (relationship.getRelated() == null) {
            return null;
        }

        if (StringUtil.isEmpty(relationship.getRelated().getHref())) {
            return null;
        }

        return relationship.getRelated();
    }

    /**
     * Get response entity from service
     * @param url url
     * @param headers headers
     * @return type of response entity
     */
    private ResponseEntity getResponseEntity(final String url, final HttpHeaders headers) {
        return handler.getRestTemplate().
                exchange(getURL(url), HttpMethod.GET, new HttpEntity(headers), byte[].class);
    }

    @Override
    public void setUserAgent(final String userAgent) {
        this.handler.setUserAgent(userAgent);
    }

    @Override
    public DeliveryBuilding getBuildingById(final String buildingId, final Market market, final Locale locale) {
        if (StringUtil.isEmpty(buildingId)) {
            return null;
        }
        final String url = this.servicePath + "/deliveryBuildings/" + buildingId;
        return this.getJsonApiResource(url, DeliveryBuilding.class, this.getHeaders(market, locale));
    }

    @Override
    public List<Building> getBuildings(final Site site, final Market market, final Locale locale) {
        final SiteDTO relatedSite = (SiteDTO) site;
        return this.getJsonApiResourceList(
                getRelatedLink(relatedSite == null ? null : relatedSite.getRelatedLinks()), Building.class,
                this.getHeaders(market, locale));
    }

    @Override
    public List<Region> getRegions(final Market market, final Locale locale) {
        return this.getJsonApiResourceList(
                this.servicePath + "/regions",
                Region.class,
                this.getHeaders(market, locale));
    }

    @Override
    public List<Site> getSites(final Region region, final Market market, final Locale locale) {
        final RegionDTO relatedRegion = (RegionDTO) region;
        return this.getJsonApiResourceList(
                getRelatedLink(relatedRegion == null ? null : relatedRegion.getRelatedLinks()), Site.class,
                this.getHeaders(market, locale));
    }
}
