/*
 * Loads a store's profile into the session, plus its menu when the configuration enables menu
 * loading. It checks in turn that the store loaded, is open or may take future orders, is online,
 * and serves the requested service method. The outcome becomes a status code, which
 * LoadStoreResponse maps to one callback method. Coupon lookup works the same way through
 * LoadStoreCouponResponse, with its own status codes. The future-order helpers use the stored
 * profile's business date, per-day hours and current store time to list the days and 15-minute
 * slots an order can be set for, so they return empty lists until a store has been loaded.
 */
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
import com.bralenor.ecommerce.order.models.store.WorkingHours;
import com.bralenor.ecommerce.order.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a store into the session and the store's coupons.
 */
class StoreSessionManager extends SessionManager implements StoreManager {
    /** How far ahead an order can be set, and the step between the times offered. */
    static final int FUTURE_ORDER_DAYS = 7;
    /**
     * Offered times are multiples of this many minutes after midnight, so a store opening at 10:05
     * gives a first slot of 10:15.
     */
    static final int FUTURE_ORDER_SLOT_MINUTES = 15;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; that field runs from Sunday as 1 to Saturday as
     * 7, so this array must start with Sunday.
     */
    private static final String[] DAYS = {WorkingHours.SUNDAY, WorkingHours.MONDAY, WorkingHours.TUESDAY,
            WorkingHours.WEDNESDAY, WorkingHours.THURSDAY, WorkingHours.FRIDAY, WorkingHours.SATURDAY};

    StoreSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<LoadStoreCallback> loadStore(String storeId, ServiceMethod serviceMethod) {
        final Session session = getSession();
        final StoreProfile profile = DataProvider.getPowerDataSource()
                .loadStoreProfile(session.getMarket(), session.getLocale(), storeId);
        // A null profile means the store could not be loaded; the session is left exactly as it
        // was.
        if (profile == null) {
            return new LoadStoreResponse(LoadStoreCallback.STORE_LOAD_ERROR, null);
        }
        if (!profile.isOpen()) {
            // A closed store can still take orders for later, when the app offers them.
            if (!DominosSDK.getConfiguration().isFutureOrderEnabled()) {
                return new LoadStoreResponse(LoadStoreCallback.STORE_CLOSED, profile);
            }
        } else if (!profile.isOnlineNow()) {
            // Only an open store reaches this check. A closed store that is allowed to take future
            // orders skips it and goes on to the service method check.
            return new LoadStoreResponse(LoadStoreCallback.STORE_OFFLINE, profile);
        }
        // This runs after the open and online checks, so a store that is both offline and lacking
        // the method reports offline. A null service method passes.
        final int serviceStatus = getServiceMethodStatus(profile, serviceMethod);
        if (serviceStatus != LoadStoreCallback.SUCCESS) {
            return new LoadStoreResponse(serviceStatus, profile);
        }
        // With menu loading turned off, the session keeps whatever menu it already had, and the
        // profile is still stored below.
        if (DominosSDK.getConfiguration().isStoreMenuLoadingEnabled()) {
            final Menu menu = DataProvider.getPowerDataSource()
                    .loadStoreMenu(session.getMarket(), session.getLocale(), storeId);
            if (menu == null) {
                // A failed menu load reports a load error together with the profile. Neither the
                // menu nor the profile is stored, so the session keeps its previous store.
                return new LoadStoreResponse(LoadStoreCallback.STORE_LOAD_ERROR, profile);
            }
            session.setMenu(menu);
            // The upsell products offered before checkout come with the store's menu.
            new UpsellSessionManager(session).loadUpsellVariants();
        }
        // The profile is stored only after every check has passed, so any error status leaves the
        // previous store in place. getFutureOrderDates and getFutureOrderTimings read this stored
        // profile.
        session.setStoreProfile(profile);
        return new LoadStoreResponse(LoadStoreCallback.SUCCESS, profile);
    }

    /**
     * Maps the requested service method to the store flag that allows it. Carryout, drive-thru and
     * carside all use the carryout flag, delivery and hotspot use the delivery flag, and dine-in
     * uses its own flag. A null method, or any other method, passes.
     */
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
        // Status -1 means no store is loaded or the request gave no response, 1 means the response
        // holds no coupon, and 0 means the coupon was found. LoadStoreCouponResponse turns these
        // codes into the callback calls.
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

    @Override
    public List<String> getFutureOrderDates() {
        final StoreProfile profile = getSession().getStoreProfile();
        final List<String> dates = new ArrayList<>();
        if (profile == null) {
            return dates;
        }
        // Counting starts at the store's business date rather than the device's date, and covers
        // FUTURE_ORDER_DAYS days. Only days with hours for the order's service method are kept, so
        // a store with no Monday hours yields six dates.
        final Calendar day = DateTimeUtil.convertDateStringToCalendar(profile.getBusinessDate());
        for (int i = 0; i < FUTURE_ORDER_DAYS; i++) {
            if (!getServiceHours(profile, day).isEmpty()) {
                dates.add(DateTimeUtil.formatDateToLocal(day));
            }
            // Calendar.add rolls the month and year over, so a run that starts near the end of a
            // month continues into the next one.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    @Override
    public List<String> getFutureOrderTimings(String date, boolean militaryTime) {
        final StoreProfile profile = getSession().getStoreProfile();
        final List<String> times = new ArrayList<>();
        final String apiDate = DateTimeUtil.formatToApiDate(date);
        // The input date is converted to the API format. A null result, or one equal to the input,
        // yields no times.
        if (profile == null || apiDate == null || apiDate.equals(date)) {
            return times;
        }
        final Calendar day = DateTimeUtil.convertDateStringToCalendar(apiDate);
        final boolean today = DateTimeUtil.isSelectedDateToday(apiDate, profile.getStoreAsOfTime());
        // For today, slots up to and including the store's current minute are dropped; for any
        // other day, now is -1 and every slot is kept. The store time is read as the API date
        // followed by one separator character and then the time of day, so the substring skips
        // apiDate.length() + 1 characters.
        final int now = today ? minuteOfDay(profile.getStoreAsOfTime().substring(apiDate.length() + 1)) : -1;
        // Locale.US keeps the AM/PM marker of the 12-hour format in English.
        final SimpleDateFormat format = new SimpleDateFormat(militaryTime ? "HH:mm" : "h:mm a", Locale.US);
        for (WorkingHours hours : getServiceHours(profile, day)) {
            final int open = minuteOfDay(hours.getOpenTime());
            int close = minuteOfDay(hours.getCloseTime());
            // A range whose open or close time does not parse is skipped, and the remaining ranges
            // are still listed.
            if (open < 0 || close < 0) {
                continue;
            }
            // hours that close after midnight end on this day's last slot
            if (close <= open) {
                // E.g. hours from 11:00 to 01:00 give close 60, which is not above open 660. So
                // close becomes 1440, and the last slot offered is 23:45.
                close = 24 * 60;
            }
            // Rounds the opening minute up to the next slot boundary. Open 10:05 is 605, and (605
            // + 14) / 15 * 15 = 615, which is 10:15. An opening already on a boundary, such as
            // 600, stays at 600.
            final int first = (open + FUTURE_ORDER_SLOT_MINUTES - 1) / FUTURE_ORDER_SLOT_MINUTES * FUTURE_ORDER_SLOT_MINUTES;
            // Slots must start strictly before close, so a store closing at 22:00 offers 21:45
            // last. Several ranges on one day add their slots in the order the ranges are listed.
            for (int minute = first; minute < close; minute += FUTURE_ORDER_SLOT_MINUTES) {
                if (minute > now) {
                    // One Calendar is reused for every slot; only its hour and minute change, so
                    // the formatted time always belongs to the selected day.
                    day.set(Calendar.HOUR_OF_DAY, minute / 60);
                    day.set(Calendar.MINUTE, minute % 60);
                    times.add(format.format(day.getTime()));
                }
            }
        }
        return times;
    }

    /** The store's hours for the order's service method on the given day (its general hours when it gives none). */
    private List<WorkingHours> getServiceHours(StoreProfile profile, Calendar day) {
        Map<String, List<WorkingHours>> hours = profile.getHours();
        // The service method comes from the session's order data, not from the one passed to
        // loadStore. When it is unset, or has no hours of its own, the store's general hours
        // apply.
        final ServiceMethod serviceMethod = getSession().getOrderData().getServiceMethod();
        if (profile.getServiceHours() != null && serviceMethod != null) {
            final Map<String, List<WorkingHours>> byService =
                    serviceMethod == ServiceMethod.DELIVERY || serviceMethod == ServiceMethod.HOTSPOT
                    ? profile.getServiceHours().getDelivery() : profile.getServiceHours().getCarryout();
            if (byService != null && !byService.isEmpty()) {
                hours = byService;
            }
        }
        // The Calendar's day of the week picks the key, so Sunday gives 1 and reads DAYS[0]. A
        // missing hours map or a missing day gives an empty list, which getFutureOrderDates treats
        // as a day without service.
        final List<WorkingHours> dayHours = hours == null ? null : hours.get(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
        return dayHours == null ? Collections.emptyList() : dayHours;
    }

    /** "HH:mm" or "HH:mm:ss" as minutes after midnight; -1 when it doesn't parse. */
    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        try {
            final Calendar calendar = Calendar.getInstance();
            // DateFormat.parse(String) reads from the start and ignores trailing text, so seconds
            // are dropped. The format is lenient by default, so "24:00" rolls over to midnight and
            // gives 0.
            calendar.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(time.trim()));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Carries the profile along with the status, null when the load failed, so the offline and
     * unavailable callbacks can be given the store's phone number.
     */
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
                    // Each status produced by loadStore maps to one callback method.
                    // STORE_LOAD_ERROR, like any other unlisted code, reaches the default branch
                    // and reports an unknown error.
                    switch (getStatus()) {
                        case LoadStoreCallback.SUCCESS:
                            // loadStore builds SUCCESS only with a loaded profile. onStoreLoaded
                            // receives false for a closed store that was accepted for future
                            // orders.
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
                    // Status 0 hands over the found coupon, 1 reports that no coupon was found,
                    // and -1 reaches the request-failure branch.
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
