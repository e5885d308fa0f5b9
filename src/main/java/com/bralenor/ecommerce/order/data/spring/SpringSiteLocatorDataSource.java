package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.SiteLocatorDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.Generated;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.client.ResourceAccessException;

public class SpringSiteLocatorDataSource extends SiteLocatorDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringSiteLocatorDataSource.class);
    private static final String SERVICE_ERROR_MESSAGE = "Site Locator service error.";
    private static final String TIME_OUT_MESSAGE = "Site Locator service timed out.";

    private final SpringRestTemplateHandler mHandler;

    public SpringSiteLocatorDataSource(RestTemplate restTemplate, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mHandler.getRestTemplate();
    }

    @Override
    public BuildingResultDTO getBuildings(String siteId) {
        try {
            RestTemplate template = getRestTemplate();
            String jsonResult = template.getForObject(getURL("site/{siteId}/buildings"),
                    String.class, siteId);

            return Gsons.DEFAULT_GSON.fromJson(jsonResult, BuildingResultDTO.class);
        } catch (ResourceAccessException te) {
            LOGGER.warn(TIME_OUT_MESSAGE, te);
        } catch (Exception e) {
            LOGGER.error(SERVICE_ERROR_MESSAGE, e);
        }
        return null;
    }

    @Override
    public RegionResultDTO getRegions() {
        try {
            RestTemplate template = getRestTemplate();
            String jsonResult = template.getForObject(getURL("regions"), String.class);
            return Gsons.DEFAULT_GSON.fromJson(jsonResult, RegionResultDTO.class);
        } catch (ResourceAccessException te) {
            LOGGER.warn(TIME_OUT_MESSAGE, te);
        } catch (Exception e) {
            LOGGER.error(SERVICE_ERROR_MESSAGE, e);
        }
        return null;
    }

    @Override
    public SiteResultDTO getSites(String regionCode){
        try{
            RestTemplate template = getRestTemplate();
            String jsonResult = template.getForObject(getURL("region/{regionCode}/sites"),
                    String.class, regionCode);
            return Gsons.DEFAULT_GSON.fromJson(jsonResult, SiteResultDTO.class);
        }catch (ResourceAccessException te) {
            LOGGER.warn(TIME_OUT_MESSAGE, te);
        } catch (Exception e) {
            LOGGER.error(SERVICE_ERROR_MESSAGE, e);
        }
        return null;
    }

    @Override
    public StoreLocatorResultDTO locateCampusStore(String building, String apartmentNumber) {
        try {
            RestTemplate template = getRestTemplate();
            String jsonResult = template.getForObject(getURL("building/{building}/stores?u={unit}"),
                    String.class, building, apartmentNumber);
            return Gsons.getCustomerGson("").fromJson(jsonResult, StoreLocatorResultDTO.class);
        } catch (ResourceAccessException te) {
            LOGGER.warn(TIME_OUT_MESSAGE, te);
        } catch (Exception e) {
            LOGGER.error(SERVICE_ERROR_MESSAGE, e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
