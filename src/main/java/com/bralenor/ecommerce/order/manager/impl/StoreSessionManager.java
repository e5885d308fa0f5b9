package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.responses.CouponCodeResponse;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;

/**
 * Loads a store into the session and the store's coupons.
 */
class StoreSessionManager extends SessionManager implements StoreManager {

    StoreSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<LoadStoreCallback> loadStore(String storeId, ServiceMethod serviceMethod) {
        final Session session = getSession();
        final StoreProfile profile = DataProvider.getPowerDataSource()
                .loadStoreProfile(session.getMarket(), session.getLocale(), storeId);
        if (profile == null) {
            return new LoadStoreResponse(LoadStoreCallback.STORE_LOAD_ERROR, null);
        }
        if (!profile.isOpen()) {
            // A closed store can still take orders for later, when the app offers them.
            if (!DominosSDK.getConfiguration().isFutureOrderEnabled()) {
                return new LoadStoreResponse(LoadStoreCallback.STORE_CLOSED, profile);
            }
        } else if (!profile.isOnlineNow()) {
            return new LoadStoreResponse(LoadStoreCallback.STORE_OFFLINE, profile);
        }
        final int serviceStatus = getServiceMethodStatus(profile, serviceMethod);
        if (serviceStatus != LoadStoreCallback.SUCCESS) {
            return new LoadStoreResponse(serviceStatus, profile);
        }
        if (DominosSDK.getConfiguration().isStoreMenuLoadingEnabled()) {
            final Menu menu = DataProvider.getPowerDataSource()
                    .loadStoreMenu(session.getMarket(), session.getLocale(), storeId);
            if (menu == null) {
                return new LoadStoreResponse(LoadStoreCallback.STORE_LOAD_ERROR, profile);
            }
            session.setMenu(menu);
        }
        session.setStoreProfile(profile);
        return new LoadStoreResponse(LoadStoreCallback.SUCCESS, profile);
    }

    private static int getServiceMethodStatus(StoreProfile profile, ServiceMethod serviceMethod) {
        if (serviceMethod == null) {
            return LoadStoreCallback.SUCCESS;
        }
        switch (serviceMethod) {
            case CARRYOUT:
            case DRIVE_THRU:
                return profile.isAllowCarryoutOrders() ? LoadStoreCallback.SUCCESS
                        : LoadStoreCallback.CARRYOUT_SERVICE_METHOD_UNAVAILABLE;
            case CARSIDE:
                return profile.isAllowCarryoutOrders() ? LoadStoreCallback.SUCCESS
                        : LoadStoreCallback.CAR_SIDE_SERVICE_METHOD_UNAVAILABLE;
            case DELIVERY:
            case HOTSPOT:
                return profile.isAllowDeliveryOrders() ? LoadStoreCallback.SUCCESS
                        : LoadStoreCallback.DELIVERY_SERVICE_METHOD_UNAVAILABLE;
            case DINE_IN:
                return profile.isAllowDineInOrders() ? LoadStoreCallback.SUCCESS
                        : LoadStoreCallback.DIVE_IN_SERVICE_METHOD_UNAVAILABLE;
            default:
                return LoadStoreCallback.SUCCESS;
        }
    }

    @Override
    public Response<LoadStoreCouponCallback> loadStoreCoupon(String couponCode) {
        final Session session = getSession();
        final StoreProfile profile = session.getStoreProfile();
        if (profile == null) {
            return new LoadStoreCouponResponse(-1, null);
        }
        final CouponCodeResponse response = DataProvider.getPowerDataSource().loadStoreCoupon(
                session.getMarket(), session.getLocale(), profile.getStoreId(), couponCode, false);
        if (response == null) {
            return new LoadStoreCouponResponse(-1, null);
        }
        if (response.getCoupon() == null) {
            return new LoadStoreCouponResponse(1, null);
        }
        return new LoadStoreCouponResponse(0, response.getCoupon());
    }

    static class LoadStoreResponse extends Response<LoadStoreCallback> {
        private final StoreProfile profile;

        LoadStoreResponse(int status, StoreProfile profile) {
            super(status);
            this.profile = profile;
        }

        @Override
        public CallbackExecutor<LoadStoreCallback> setCallback(LoadStoreCallback callback) {
            return new CallbackExecutor<LoadStoreCallback>(callback, getStatus()) {
                @Override
                protected void execute(LoadStoreCallback callback) {
                    final String storeId = profile == null ? null : profile.getStoreId();
                    final String phone = profile == null ? null : profile.getPhoneNumber();
                    switch (getStatus()) {
                        case LoadStoreCallback.SUCCESS:
                            callback.onStoreLoaded(profile.isOpen());
                            break;
                        case LoadStoreCallback.STORE_OFFLINE:
                            callback.onStoreOffline(phone);
                            break;
                        case LoadStoreCallback.STORE_CLOSED:
                            callback.onStoreClosed();
                            break;
                        case LoadStoreCallback.CARRYOUT_SERVICE_METHOD_UNAVAILABLE:
                            callback.onCarryoutServiceMethodUnavailable(phone);
                            break;
                        case LoadStoreCallback.DELIVERY_SERVICE_METHOD_UNAVAILABLE:
                            callback.onDeliveryServiceMethodUnavailable(phone);
                            break;
                        case LoadStoreCallback.DIVE_IN_SERVICE_METHOD_UNAVAILABLE:
                            callback.onDineInServiceMethodUnavailable(phone);
                            break;
                        case LoadStoreCallback.CAR_SIDE_SERVICE_METHOD_UNAVAILABLE:
                            callback.onCarSideServiceMethodUnavailable(phone);
                            break;
                        default:
                            callback.onStoreLoadError(ErrorType.UNKNOWN);
                            break;
                    }
                }
            };
        }
    }

    static class LoadStoreCouponResponse extends Response<LoadStoreCouponCallback> {
        private final Coupon coupon;

        LoadStoreCouponResponse(int status, Coupon coupon) {
            super(status);
            this.coupon = coupon;
        }

        @Override
        public CallbackExecutor<LoadStoreCouponCallback> setCallback(LoadStoreCouponCallback callback) {
            return new CallbackExecutor<LoadStoreCouponCallback>(callback, getStatus()) {
                @Override
                protected void execute(LoadStoreCouponCallback callback) {
                    if (getStatus() == 0) {
                        callback.onStoreCouponLoaded(coupon);
                    } else if (getStatus() == 1) {
                        callback.onCouponLoadFailed();
                    } else {
                        callback.onRequestFailure();
                    }
                }
            };
        }
    }
}
