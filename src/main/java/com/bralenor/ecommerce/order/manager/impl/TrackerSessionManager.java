package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.exception.NoOrdersFoundException;
import com.bralenor.ecommerce.order.exception.OrdersLookUpException;
import com.bralenor.ecommerce.order.exception.customer.OrderClientCallbackConfigurationException;
import com.bralenor.ecommerce.order.manager.TrackerManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.manager.response.SimpleResponse;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;

// Status codes: 0 success, -1 failure, -2 no orders found
class TrackerSessionManager extends SessionManager implements TrackerManager {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(TrackerSessionManager.class);

    public TrackerSessionManager(Session session) {
        super(session);
    }

    private TrackerResult getTrackerResult(TrackerResult result) throws NoOrdersFoundException, OrdersLookUpException {
        if (result == null) {
            throw new OrdersLookUpException();
        }
        if (result.getOrderStatusList().isEmpty()) {
            throw new NoOrdersFoundException();
        }
        return result;
    }

    @Override
    public Response<TrackerOrderInfoCallback> getOrderTrackInfoByPhoneV2(String countryCode, String phone) {
        LOGGER.debug("trackOrderByPhone() - phone: {} {}", countryCode, phone);

        String phoneKey = StringUtil.with(" ").join(countryCode, phone);
        List<TrackerOrderInfo> trackerOrderInfoList = DataProvider.getTrackerSourceV2().getOrderTrackerInfoByPhone(getSession().getMarket(), getSession().getLocale(), phoneKey);
        if (trackerOrderInfoList == null) {
            return new TrackInfoResponse(-1);
        } else if (trackerOrderInfoList.isEmpty()) {
            return new TrackInfoResponse(-2);
        } else {
            return new TrackInfoResponse(0, trackerOrderInfoList);
        }
    }

    @Override
    public Response<SimpleCallback<StoreTrackerStatus>> getStoreTrackerStatus(String storeId) {
        if (StringUtil.isBlank(storeId)) {
            return new SimpleResponse<>(-1);
        }
        StoreTrackerStatus trackerStatus = DataProvider.getTrackerSourceV2().getStoreTrackerStatus(getSession().getMarket(), getSession().getLocale(), storeId);
        if (trackerStatus == null) {
            return new SimpleResponse<>(-1);
        } else {
            return new SimpleResponse<>(0, trackerStatus);
        }
    }

    @Override
    public Response<SimpleCallback<Boolean>> optInGpsToPushOrSms(OptInGpsPushSmsRequest request) {
        if (request == null) {
            return new SimpleResponse<>(-1);
        }
        try {
            DataProvider.getTrackerSourceV2().optInGpsToPushOrSms(getSession().getMarket(), getSession().getLocale(), request);
            return new SimpleResponse<>(0);
        } catch (GpsOptInFailureException ex) {
            return new SimpleResponse<>(-1);
        }
    }

    @Override
    public Response<TrackerOrderStatusCallback> trackOrderByOrderId(String storeId, String orderKey) {
        LOGGER.debug("trackOrderByOrderId() - store: {} orderKey: {}", storeId, orderKey);
        try {
            TrackerResult trackerResult = getTrackerResult(DataProvider.getTrackerSource().
                    getOrderStatusByOrderKey(getSession().getMarket(), getSession().getLocale(), storeId, orderKey));
            TrackerOrderStatus trackerOrderStatus;
            if (trackerResult.getOrderStatusList() != null && trackerResult.getOrderStatusList().size() > 0) {
                trackerOrderStatus = trackerResult.getOrderStatusList().get(0);
            } else {
                trackerOrderStatus = new TrackerOrderStatus();
            }
            return new TrackOrderStatusResponse(0, trackerOrderStatus);
        } catch (NoOrdersFoundException e) {
            return new TrackOrderStatusResponse(-1);
        } catch (OrdersLookUpException e) {
            return new TrackOrderStatusResponse(-1);
        }
    }

    @Override
    public Response<TrackerOrderInfoCallback> trackOrderByPhone(String countryCode, String phone) {
        LOGGER.debug("trackOrderByPhone() - phone: {} {}", countryCode, phone);
        try {
            String phoneKey = StringUtil.with(" ").join(countryCode, phone);
            TrackerResult trackerResult = DataProvider.getTrackerSource().
                    getOrderStatusByPhone(getSession().getMarket(), getSession().getLocale(), phoneKey);
            trackerResult = getTrackerResult(trackerResult);
            List<TrackerOrderInfo> trackerOrderInfoList = new ArrayList<>();
            for (TrackerOrderStatus trackerOrderStatus : trackerResult.getOrderStatusList()) {
                // Only non-cancelled orders that have finished order taking are listed
                if (!trackerOrderStatus.getOrderStatus().equals(OrderStatus.CANCELLED) && trackerOrderStatus.getOrderTakeCompleteTime() != null) {
                    TrackerOrderInfo trackerOrderInfo = new TrackerOrderInfo();
                    trackerOrderInfo.setStoreId(trackerOrderStatus.getStoreId());
                    trackerOrderInfo.setOrderId(trackerOrderStatus.getOrderId());
                    trackerOrderInfo.setOrderDescription(trackerOrderStatus.getOrderDescription());
                    trackerOrderInfo.setOrderTakeCompleteTime(trackerOrderStatus.getOrderTakeCompleteTime());
                    trackerOrderInfo.setAdvancedOrderTime(trackerOrderStatus.getAdvancedOrderTime());
                    trackerOrderInfo.setActions(null);
                    trackerOrderInfo.setOrderKey(trackerOrderStatus.getOrderKey());
                    trackerOrderInfoList.add(trackerOrderInfo);
                }
            }
            if (trackerOrderInfoList.isEmpty()) {
                return new TrackInfoResponse(-2);
            } else {
                return new TrackInfoResponse(0, trackerOrderInfoList);
            }
        } catch (NoOrdersFoundException e) {
            return new TrackInfoResponse(-2);
        } catch (OrdersLookUpException e) {
            return new TrackInfoResponse(-1);
        }
    }

    @Override
    public Response<TrackerOrderStatusCallback> trackOrderByTrackInfoV2(TrackerOrderInfo trackerOrderInfo) {
        if (trackerOrderInfo == null || trackerOrderInfo.getActions() == null) {
            return new TrackOrderStatusResponse(-1);
        } else {
            TrackerOrderStatus trackerOrderStatus = DataProvider.getTrackerSourceV2().
                    getOrderStatusByTrackId(getSession().getMarket(), getSession().getLocale(), trackerOrderInfo.getActions().getTrack());
            if (trackerOrderStatus == null) {
                return new TrackOrderStatusResponse(-1);
            } else {
                return new TrackOrderStatusResponse(0, trackerOrderStatus);
            }
        }
    }

    class TrackerResponse extends Response<TrackerCallback> {
        TrackerResult trackerResult;

        public TrackerResponse(int status) {
            super(status);
        }

        public TrackerResponse(int status, TrackerResult trackerResult) {
            super(status);
            this.trackerResult = trackerResult;
        }

        @Override
        public CallbackExecutor<TrackerCallback> setCallback(TrackerCallback callback) {
            return new CallbackExecutor<TrackerCallback>(callback, getStatus()) {
                @Override
                protected void execute(TrackerCallback callback) {
                    switch (TrackerResponse.this.getStatus()) {
                        case 0:
                            callback.onTrackerSuccess(trackerResult);
                            break;
                        case -1:
                            callback.onTrackerFailure();
                            break;
                        case -2:
                            callback.onTrackerNoOrdersFound();
                            break;
                        default:
                            throw new OrderClientCallbackConfigurationException(TrackerResponse.this.getStatus());
                    }
                }
            };
        }
    }

    class TrackOrderStatusResponse extends Response<TrackerOrderStatusCallback> {

        TrackerOrderStatus mOrderStatus;

        TrackOrderStatusResponse(int status) {
            super(status);
        }

        TrackOrderStatusResponse(int status, TrackerOrderStatus trackerOrderStatus) {
            super(status);
            mOrderStatus = trackerOrderStatus;
        }

        @Override
        public CallbackExecutor<TrackerOrderStatusCallback> setCallback(TrackerOrderStatusCallback callback) {
            return new CallbackExecutor<TrackerOrderStatusCallback>(callback, getStatus()) {
                @Override
                protected void execute(TrackerOrderStatusCallback callback) {
                    switch (TrackOrderStatusResponse.this.getStatus()) {
                        case 0:
                            callback.onTrackerSuccess(mOrderStatus);
                            break;
                        default:
                            callback.onTrackerFailure();
                            break;
                    }
                }
            };
        }
    }

    class TrackInfoResponse extends Response<TrackerOrderInfoCallback> {
        List<TrackerOrderInfo> mTrackerOrderInfos;

        TrackInfoResponse(int status) {
            super(status);
        }

        TrackInfoResponse(int status, List<TrackerOrderInfo> trackerOrderInfos) {
            super(status);
            mTrackerOrderInfos = trackerOrderInfos;
        }

        @Override
        public CallbackExecutor<TrackerOrderInfoCallback> setCallback(TrackerOrderInfoCallback callback) {
            return new CallbackExecutor<TrackerOrderInfoCallback>(callback, getStatus()) {
                @Override
                protected void execute(TrackerOrderInfoCallback callback) {
                    switch (TrackInfoResponse.this.getStatus()) {
                        case 0:
                            callback.onTrackerSuccess(mTrackerOrderInfos);
                            break;
                        case -1:
                            callback.onTrackerFailure();
                            break;
                        case -2:
                            callback.onTrackerNoOrdersFound();
                            break;
                        default:
                            throw new OrderClientCallbackConfigurationException(TrackInfoResponse.this.getStatus());
                    }
                }
            };
        }
    }

}
