package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.StoreLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.order.Store;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.CustomerAddressUtil;
import com.bralenor.ecommerce.order.util.StoreUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Map;

import lombok.Generated;

/* package */ class StoreLocatorSessionManager extends SessionManager
        implements StoreLocatorManager {

    public StoreLocatorSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<LocateStoreCallback> locateStores(final String street,
            final String cityStateLine) {

        Map<String, String> shortZipMap = DominosSDK.getConfiguration().getShortZipMap();
        String newCityStateLine;
        if (shortZipMap.containsKey(cityStateLine)) {
            newCityStateLine = shortZipMap.get(cityStateLine);
        } else {
            newCityStateLine = cityStateLine;
        }

        String newStreet = street;

        if (shortZipMap.containsKey(street)) {
            newStreet = shortZipMap.get(street);
        }

        StoreLocatorResultDTO result = DataProvider.getPowerDataSource()
                .locateStores(getSession().getMarket(), getSession().getLocale(), newStreet,
                newCityStateLine);

        if (result == null) {
            return new LocateStoreResponse(2);
        } else if (result.getStatus() < 0 || result.getStores().isEmpty()) {
            return new LocateStoreResponse(1, result.getStores(),
                    result.getCustomerAddress());
        } else {
            return new LocateStoreResponse(0, result.getStores(),
                    result.getCustomerAddress());
        }

    }

    @Override
    public Response<LocateStoreCallback> locateStores(CustomerAddress address) {
        StoreLocatorResultDTO result = DataProvider.getPowerDataSource()
                .locateStores(getSession().getMarket(), getSession().getLocale(), address);

        if (result == null) {
            return new LocateStoreResponse(2);
        } else if (result.getStatus() < 0 || result.getStores().isEmpty()) {
            return new LocateStoreResponse(1, result.getStores(),
                    result.getCustomerAddress());
        } else {
            return new LocateStoreResponse(0, result.getStores(),
                    result.getCustomerAddress());
        }

    }

    class LocateStoreResponse extends Response<LocateStoreCallback> {
        public LocateStoreResponse(int status) {
            super(status);
        }

        public LocateStoreResponse(int status, List<LocatorStore> stores,
                CustomerAddress customerAddress) {
            super(status);
            this.stores = stores;
            this.customerAddress = customerAddress;
        }

        private List<LocatorStore> stores;
        private CustomerAddress customerAddress;

        @Override
        public CallbackExecutor<LocateStoreCallback> setCallback(LocateStoreCallback callback) {
            return new CallbackExecutor<LocateStoreCallback>(callback, getStatus()) {
                @Override
                protected void execute(LocateStoreCallback callback) {
                    switch (LocateStoreResponse.this.getStatus()) {
                        case 0:
                            callback.onStoresFound(stores, customerAddress);
                            break;
                        case 1:
                            callback.onStoresNotFound(customerAddress);
                            break;
                        case 2:
                            callback.onStoreRequestFailure();
                            break;
                    }
                }
            };

        }
    }

    @Override
    public Response<LocateStoreCallback> locateStores(String query) {

        Map<String, String> shortZipMap = DominosSDK.getConfiguration().getShortZipMap();
        if (shortZipMap.containsKey(query)) {
            query = shortZipMap.get(query);
        }

        return locateStores(query, query);

    }

    private LocatorStore getPotentialDeliveryStore(List<LocatorStore> stores) {
        for (LocatorStore store : stores) {
            if (store.isDeliveryStore()) {
                LOGGER.debug("Store found for address: [{}]", store.getId());
                return store;
            }
        }

        LOGGER.info("Store not found for given address");
        return null;
    }

    /**
     * Locates the delivery store for the given address. The returned response carries one of
     * these statuses:
     *
     * 0 - a delivery store was found for the address
     *
     * 1 - no delivery store covers the address
     *
     * 2 - the store request failed
     *
     * 3 - the address is not a campus address and has no street number, so it is not valid
     * for delivery
     */

    @Override
    public Response<LocateDeliveryStoreCallback> locateDeliveryStoreForAddress(CustomerAddress address) {

        LOGGER.debug("locateDeliveryStoreForAddress()");

        Response<LocateStoreCallback> response4Store;

        if (StringUtil.equalsIgnoreCase("Campus", address.getAddressType())) {
            LOGGER.info("Fetching store for given campus address");
            response4Store = locateStoreByBuildingId(address.getBuildingId(), address.getUnitNumber());
        } else {
            LOGGER.info("Fetching store for given address");
            String street = address.getStreet();
            if(CustomerAddressUtil.isAddressMissingApartmentNumber(address.getUnitNumber(), street)) {
                street = address.getUnitNumber();
            }
            response4Store = locateStores(address);
        }

        final LocatorStore[] locatorStores = new LocatorStore[1];
        final CustomerAddress[] customerAddresses = new CustomerAddress[1];
        response4Store.setCallback(new LocateStoreCallback() {

            @Override
            public void onStoreRequestFailure() {
                // Do Nothing
            }

            @Override
            public void onStoresFound(List<LocatorStore> stores, CustomerAddress customerAddressResult) {
                customerAddresses[0] = CustomerAddressUtil.getUpdatedDeliveryAddress(getSession(), address, customerAddressResult);
                locatorStores[0] = getPotentialDeliveryStore(stores);
            }

            @Override
            public void onStoresNotFound(CustomerAddress customerAddressResult) {
                customerAddresses[0] = CustomerAddressUtil.getUpdatedDeliveryAddress(getSession(), address, customerAddressResult);
            }
        }).execute();

        switch (response4Store.getStatus()) {
            case 0:
                // check if the response has address correct for delivery
                final boolean isAddressForDelivery =  StringUtil.equals("Campus",
                        customerAddresses[0].getAddressType()) || !StringUtil.isEmpty(customerAddresses[0].getStreetNumber());

                if (!isAddressForDelivery) {
                    return new LocateDeliveryStoreResponse(3);
                }

                LocatorStore store = locatorStores[0];
                if (store == null) {
                    return new LocateDeliveryStoreResponse(1, null, customerAddresses[0]);
                } else {
                    /* Store found for the address */
                    return new LocateDeliveryStoreResponse(0, store, customerAddresses[0]);
                }
            case 2:
                return new LocateDeliveryStoreResponse(2);
            default:
                return new LocateDeliveryStoreResponse(1, null, customerAddresses[0]);
        }
    }

    private Response<LocateDeliveryStoreCallback> handleLocateDeliveryStoreResponse(CustomerAddress customerAddress, LocatorStore store, int status) {
        switch (status) {
            case 0:
                // check if the response has address correct for delivery
                final boolean isAddressForDelivery =  StringUtil.equals("Campus",
                        customerAddress.getAddressType()) || !StringUtil.isEmpty(customerAddress.getStreetNumber());

                if (!isAddressForDelivery) {
                    return new LocateDeliveryStoreResponse(3);
                }

                if (store == null) {
                    return new LocateDeliveryStoreResponse(1, null, customerAddress);
                } else {
                    /* Store found for the address */
                    return new LocateDeliveryStoreResponse(0, store, customerAddress);
                }
            case 2:
                return new LocateDeliveryStoreResponse(2);
            default:
                return new LocateDeliveryStoreResponse(1, null, customerAddress);
        }
    }

    public Response<LocateDeliveryStoreCallback> locateDeliveryStoreForAddressNEW(CustomerAddress address) {
        LOGGER.debug("locateDeliveryStoreForAddress()");

        final LocatorStore[] locatorStores = new LocatorStore[1];
        final CustomerAddress[] customerAddresses = new CustomerAddress[1];
        customerAddresses[0] = address;

        if ("Campus".equalsIgnoreCase(address.getAddressType())) {
            LOGGER.info("Fetching store for given campus address");
            final int[] status = new int[1];
            DominosSDK.getManagerFactory().getStorePresentationManager(getSession())
                    .getBuildingById(address.getBuildingId())
                    .setCallback(new SimpleCallback<DeliveryBuilding>() {
                        @Override
                        public void onSuccess(DeliveryBuilding building) {
                            CustomerAddress apiCustomerAddress = CustomerAddressUtil
                                    .getCustomerAddressFromCampusBaseAddress(building.getAddress());
                            customerAddresses[0] = CustomerAddressUtil
                                    .getUpdatedDeliveryAddress(getSession(), address,
                                            apiCustomerAddress);
                            if (CollectionUtil.isEmpty(building.getStores())) {
                                status[0] = 1;
                            } else {
                                locatorStores[0] = getPotentialDeliveryStore(
                                        StoreUtil.getLocatorStoreFromCampusBaseStore(
                                                building.getStores()));
                                status[0] = 0;
                            }
                        }

                        @Override
                        public void onRequestFailure() {
                            status[0] = 2;
                        }
                    }).execute();
            return handleLocateDeliveryStoreResponse(customerAddresses[0], locatorStores[0],
                    status[0]);
        }
        LOGGER.info("Fetching store for given address");
        String street = address.getStreet();
        if (CustomerAddressUtil
                .isAddressMissingApartmentNumber(address.getUnitNumber(), street)) {
            // Append the unit number to the street
            street = new StringBuilder().append(street).append(" ").append(address.getUnitNumber())
                    .toString();
        }
        Response<LocateStoreCallback> response4Store = locateStores(street, CustomerAddressUtil.getCityRegionLine(address));
        response4Store.setCallback(new LocateStoreCallback() {

            @Override
            public void onStoreRequestFailure() {
                // Do Nothing
            }

            @Override
            public void onStoresFound(List<LocatorStore> stores,
                    CustomerAddress customerAddress) {
                customerAddresses[0] = CustomerAddressUtil.getUpdatedDeliveryAddress(getSession(), address, customerAddress);
                locatorStores[0] = getPotentialDeliveryStore(stores);
            }

            @Override
            public void onStoresNotFound(CustomerAddress customerAddress) {
                customerAddresses[0] = CustomerAddressUtil.getUpdatedDeliveryAddress(getSession(), address, customerAddress);
            }
        }).execute();
        int status = response4Store.getStatus();
        return handleLocateDeliveryStoreResponse(customerAddresses[0], locatorStores[0], status);
    }

    class LocateDeliveryStoreResponse extends Response<LocateDeliveryStoreCallback> {

        public LocateDeliveryStoreResponse(int status) {
            super(status);
        }

        private LocatorStore store;
        private CustomerAddress customerAddress;

        public LocateDeliveryStoreResponse(int status, LocatorStore store,
                CustomerAddress customerAddress) {
            super(status);
            this.store = store;
            this.customerAddress = customerAddress;
        }

        @Override
        public CallbackExecutor<LocateDeliveryStoreCallback> setCallback(
                LocateDeliveryStoreCallback callback) {
            return new CallbackExecutor<LocateDeliveryStoreCallback>(callback, getStatus()) {
                @Override
                protected void execute(LocateDeliveryStoreCallback callback) {
                    switch (LocateDeliveryStoreResponse.this.getStatus()) {
                        case 0:
                            callback.onStoresFound(store, customerAddress);
                            break;
                        case 1:
                            callback.onStoresNotFound(customerAddress);
                            break;
                        case 2:
                            callback.onStoreRequestFailure();
                            break;
                        case 3:
                            callback.onAddressInvalid();
                            break;
                    }
                }
            };
        }
    }

    @Override
    public Response<LocateDeliveryStoreCallback> locateStoresByLatLngForDelivery(final CustomerAddress customerAddress, double lat, double lng) {

        Response<LocateStoreCallback> response = locateStoresByLatLng(lat, lng, 15000);
        final LocatorStore[] locatorStores = new LocatorStore[1];
        final CustomerAddress[] customerAddresses = new CustomerAddress[1];
        response.setCallback(new LocateStoreCallback() {

            @Override
            public void onStoreRequestFailure() {
                // Do Nothing
            }

            @Override
            public void onStoresFound(List<LocatorStore> stores, CustomerAddress customerAddressResult) {
                customerAddresses[0] = customerAddress;
                locatorStores[0] = getPotentialDeliveryStore(stores);
            }

            @Override
            public void onStoresNotFound(CustomerAddress customerAddressResult) {
                customerAddresses[0] = customerAddress;
            }
        }).execute();

        switch (response.getStatus()) {
            case 0:
                // check if the response has address correct for delivery
                final boolean isAddressForDelivery =  StringUtil.equals("Campus",
                        customerAddresses[0].getAddressType()) || !StringUtil.isEmpty(customerAddresses[0].getStreetNumber());

                if (!isAddressForDelivery) {
                    return new LocateDeliveryStoreResponse(3);
                }

                LocatorStore store = locatorStores[0];
                if (store == null) {
                    return new LocateDeliveryStoreResponse(1, null, customerAddresses[0]);
                } else {
                    /* Store found for the address */
                    return new LocateDeliveryStoreResponse(0, store, customerAddresses[0]);
                }

            case 2:
                return new LocateDeliveryStoreResponse(2);
            default:
                return new LocateDeliveryStoreResponse(1, null, customerAddresses[0]);
        }
    }

    /**
     * Locate hotspot for International Markets.
     */
    @Override
    public Response<LocateHotspotCallback> locateHotspotByIP() {
        StoreLocatorResultDTO result =
                DataProvider.getsStoreLocatorInternationalDataSource().locateHotspotByIP(getSession().getMarket(), getSession().getLocale());
        if (result == null) {
            return new LocateHotspotResponse(-2);
        } else if (CollectionUtil.isEmpty(result.getHotspotList())) {
            return new LocateHotspotResponse(-1);
        } else {
            return new LocateHotspotResponse(0, result.getHotspotList(), result.getStores());
        }
    }

    /**
     * The manager method to return the nearest Hotspots around the Lat-Lng
     */
    @Override
    public Response<LocateHotspotCallback> locateHotspotByLatLng(double lat, double lng, double radius,
            int limit, double proximity, double speed) {
        StoreLocatorResultDTO result = DataProvider.getsStoreLocatorInternationalDataSource().
                locateHotspotByLatLng(getSession().getMarket(), getSession().getLocale(), lat, lng, radius,
                        limit, proximity, speed);
        if (result == null) {
            return new LocateHotspotResponse(-2);
        } else if (CollectionUtil.isEmpty(result.getHotspotList())) {
            return new LocateHotspotResponse(-1);
        } else {
            return new LocateHotspotResponse(0, result.getHotspotList(), result.getStores());
        }
    }

    /**
     * The manager method to return the nearest Hotspots around the Store
     *
     * @param speed speed of delivery
     * @param limit number of hotspots to be returned
     */
    @Override
    public Response<LocateHotspotCallback> locateHotspotByStoreAddress(Store.Address address, double speed,
            int limit) {
        if (address == null) {
            return new LocateHotspotResponse(-2);
        }
        StoreLocatorResultDTO result = DataProvider.getsStoreLocatorInternationalDataSource().
                locateHotspotByStoreAddress(getSession().getMarket(), getSession().getLocale(), address, speed, limit);
        if (result == null) {
            return new LocateHotspotResponse(-2);
        } else if (CollectionUtil.isEmpty(result.getHotspotList())) {
            return new LocateHotspotResponse(-1);
        } else {
            return new LocateHotspotResponse(0, result.getHotspotList(), result.getStores());
        }

    }

    class LocateHotspotResponse extends Response<LocateHotspotCallback> {

        private List<LocatorStore> stores;

        private List<Hotspot> hotspotList;

        public LocateHotspotResponse(int status) {
            super(status);
        }

        public LocateHotspotResponse(int status, List<Hotspot> hotspotList, List<LocatorStore> stores) {
            super(status);
            this.hotspotList = hotspotList;
            this.stores = stores;
        }

        @Override
        public CallbackExecutor<LocateHotspotCallback> setCallback(LocateHotspotCallback callback) {
            return new CallbackExecutor<LocateHotspotCallback>(callback, getStatus()) {
                @Override
                protected void execute(LocateHotspotCallback callback) {
                    switch (LocateHotspotResponse.this.getStatus()) {
                        case 0:
                            callback.onHotspotFound(hotspotList, stores);
                            break;
                        case -1:
                            callback.onNoHotspotFound();
                            break;
                        case -2:
                            callback.onHotspotRequestFailure();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Locate store by buildingId. Used for campus ordering
     */
    @Override
    public Response<LocateStoreCallback> locateStoreByBuildingId(String buildingId, String customerName) {
        StoreLocatorResultDTO result =
                DataProvider.getSiteLocatorDataSource().locateCampusStore(buildingId, customerName);
        if (result == null) {
            return new LocateStoreResponse(2);
        } else if (result.getStatus() < 0 || result.getStores().isEmpty()) {
            return new LocateStoreResponse(1);
        } else {
            return new LocateStoreResponse(0, result.getStores(),
                    result.getCustomerAddress());
        }
    }

    @Override
    public Response<LocateStoreCallback> locateStoresByLatLng(double lat, double lng, double maxDistance) {
        StoreLocatorResultDTO result =
                DataProvider.getsStoreLocatorInternationalDataSource().locateStoreByLatLng(
                        getSession().getMarket(), getSession().getLocale(), lat, lng, maxDistance);
        if (result == null) {
            return new LocateStoreResponse(2);
        } else if (result.getStatus() < 0 || result.getStores().isEmpty()) {
            return new LocateStoreResponse(1, result.getStores(),
                    result.getCustomerAddress());
        } else {
            return new LocateStoreResponse(0, result.getStores(),
                    result.getCustomerAddress());
        }
    }

    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(StoreLocatorSessionManager.class);
}
