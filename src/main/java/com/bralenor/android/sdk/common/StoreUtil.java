package com.bralenor.android.sdk.common;

import android.content.Context;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.ServiceMethodEstimatedWaitMinutesMinMax;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * What a store offers: its pickup kinds, waits, hours, and how far ahead it takes orders.
 */
public final class StoreUtil {
    /** The step between the order times offered (StoreManager.getFutureOrderTimings). */
    private static final int SLOTS_PER_HOUR = 4;

    private StoreUtil() {
    }

    public static boolean isNgssStore(Session session) {
        return session.getStoreProfile() != null && session.getStoreProfile().isNGSS();
    }

    /** Drive-up carryout: the order is brought to the car. */
    public static boolean isDriveUpCarryoutAvailable(StoreProfile profile) {
        return profile != null && profile.isAllowCarryoutOrders() && profile.isAllowDuc();
    }

    public static boolean isPickUpWindowCarryoutAvailable(StoreProfile profile) {
        return profile != null && profile.isAllowCarryoutOrders() && profile.isAllowPickupWindowOrders();
    }

    /** Carryout at the counter is the store's only kind of carryout. */
    public static boolean onlyDefaultCarryoutAvailable(StoreProfile profile) {
        return !isDriveUpCarryoutAvailable(profile) && !isPickUpWindowCarryoutAvailable(profile);
    }

    /** The middle of the store's wait estimate for the service method, in minutes; null without one. */
    public static String getEstimatedAverageWaitMinutes(StoreProfile profile, ServiceMethod serviceMethod) {
        if (profile == null || profile.getServiceMethodEstimatedWaitMinutes() == null) {
            return null;
        }
        final ServiceMethodEstimatedWaitMinutesMinMax wait = serviceMethod == ServiceMethod.DELIVERY
                ? profile.getServiceMethodEstimatedWaitMinutes().getDelivery()
                : profile.getServiceMethodEstimatedWaitMinutes().getCarryout();
        return wait == null || wait.getMax() == 0 ? null : String.valueOf((wait.getMin() + wait.getMax()) / 2);
    }

    public static String getCarryoutHoursDescription(StoreProfile profile) {
        return getHoursDescription(profile, ServiceMethod.CARRYOUT);
    }

    public static String getDeliveryHoursDescription(StoreProfile profile) {
        return getHoursDescription(profile, ServiceMethod.DELIVERY);
    }

    private static String getHoursDescription(StoreProfile profile, ServiceMethod serviceMethod) {
        final Map<String, String> descriptions = profile.getServiceHourDescription();
        return descriptions == null ? "" : StringUtil.defaultString(descriptions.get(serviceMethod.getNames()[0]));
    }

    /** The store holds future orders back for some hours from now. */
    public static boolean isStoreWithFutureOrderDelayed(StoreProfile profile, Context context) {
        return profile != null && profile.getFutureOrderDelayInHours() > 0;
    }

    /**
     * Removes from the start of the day's times those within the store's delay and gives how many
     * are still to remove from the next day's: the given count when one is left over from an
     * earlier day, else the delay's hours in times.
     */
    public static int removeTheNextFewHours(StoreProfile profile, List<String> times, ServiceMethod serviceMethod,
                                            int remaining, Context context) {
        final int toRemove = remaining > 0 ? remaining : profile.getFutureOrderDelayInHours() * SLOTS_PER_HOUR;
        final int removed = Math.min(toRemove, times.size());
        times.subList(0, removed).clear();
        return toRemove - removed;
    }

    /** The store takes no future orders for its current business date. */
    public static boolean isStoreWithFutureOrderDisabled(StoreProfile profile, Context context) {
        return profile != null && StringUtil.isNotBlank(profile.getFutureOrderBlackoutBusinessDate())
                && profile.getFutureOrderBlackoutBusinessDate().equals(profile.getBusinessDate());
    }

    public static void removeCurrentDate(List<String> dates, String date) {
        dates.remove(date);
    }

    /** An order set for the store's blacked-out business date is for now again. */
    public static void removeBusinessDateForFutureOrderBlackout(Session session) {
        final StoreProfile profile = session.getStoreProfile();
        final String orderTime = session.getOrderData().getFutureOrderTime();
        if (profile != null && StringUtil.isNotBlank(orderTime)
                && StringUtil.isNotBlank(profile.getFutureOrderBlackoutBusinessDate())
                && orderTime.startsWith(profile.getFutureOrderBlackoutBusinessDate())) {
            session.getOrderData().setFutureOrderTime(null);
        }
    }

    /** Order timing can be offered: always, but at an NGSS store only while it takes future orders. */
    public static boolean shouldShowOrderTimingForNgssStoreAcceptingFutureOrders(Session session, Context context) {
        return !isNgssStore(session) || !isStoreWithFutureOrderDisabled(session.getStoreProfile(), context);
    }
}
