/*
 * Static helpers that look up coupon definitions by code and decide whether a coupon can be used
 * for an order, given the order's weekday, time of day, service method, expiry and whether it is a
 * future order. Most lookups go through getCouponFromCouponCode, which checks the session's coupon
 * map first and falls back to the menu. isCouponValid chains the day, service-method, expiry and
 * time-window checks, and the DCD awareness methods reuse the same checks against the store's
 * current time. Other helpers read server status items on order coupons, build combine error text,
 * compute expiry countdowns and reorder coupon lists. The class keeps no state of its own; all
 * data comes from the session and helper objects passed in.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.coupon.PersonalCoupon;
import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.vallerel.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

public class CouponUtil {

    /**
     * Weekday pattern giving a three-letter abbreviation; it is always formatted with Locale.US so
     * that day tags compare against English names on any device locale.
     */
    private static final String DATE_FORMAT_WEEKDAY = "EEE";

    // Coupon Combining
    public static final String COUPON_COMBINE_EXCLUSIVE = "Exclusive";
    /**
     * Combine tag values compared by exact, case-sensitive equality when working out which coupons
     * conflict.
     */
    private static final String COUPON_COMBINE_NORMAL = "Normal";

    // API Coupon status codes
    private static final String BELOW_MINIMUM_CUSTOMER_AMOUNT = "BelowMinimumCustomerAmount";
    /**
     * Status codes the server attaches to order coupons; they are matched ignoring case.
     */
    private static final String BELOW_MINIMUM_ORDER_AMOUNT = "BelowMinimumOrderAmount";
    private static final String UNFULFILLED = "UNFULFILLED";

    // Various specialty coupons
    public static final String WEEKLONG_CARRYOUT_COUPON = "9174";
    public static final String COUPON_MIX_MATCH = "9193";
    public static final String CARRYOUT_TIP_COUPON_PULSE_CODE = "8878";

    public static final String SPECIALITY_UPSELL_COUPON = "8682";

    //Dynamic DCD awareness coupon constants
    private static final int DCD_AWARENESS_ACTIVE_START_TIME = 16; // 4 PM Time
    private static final int DCD_AWARENESS_ACTIVE_END_TIME = 21; // 9 PM Time


    private CouponUtil() {
        // Don't allow CouponUtil to be constructed
    }

    /**
     * URLEncoder turns a space into "+", so the "+" signs are rewritten to "%20"; a literal plus
     * in the input is already encoded as "%2B" and is untouched. For example "FREE DIP" becomes
     * "FREE%20DIP". UTF-8 is always available, so the catch only keeps the raw code as a fallback.
     */
    @NonNull
    public static String formatPromoCode(@NonNull String couponCode) {
        try {
            couponCode = URLEncoder.encode(couponCode, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ignore) {
            //do nothing
        }
        return couponCode.replace("+", "%20");
    }

    /**
     * A non-blank future order time wins over the store's current time, so validity is judged at
     * the moment the order will be fulfilled.
     */
    @NonNull
    private static Calendar getActualOrderTime(String currentFutureTime, String storeAsOfTime) {
        if (StringUtil.isNotBlank(currentFutureTime)) {
            return DateTimeUtil.formatOrderTimeToCalendar(currentFutureTime);
        } else {
            return DateTimeUtil.formatOrderTimeToCalendar(storeAsOfTime);
        }
    }

    /**
     * This method is used to find the coupons that conflict with each other: mainly,
     * to find that at least one of them is exclusive
     * Also used to display the display Error messages
     * @return the conflicting coupons
     */
    private static List<Coupon> getCouponsThatConflict(List<OrderCoupon> orderCoupons,
                                                       MobileAppSession session, OrderCoupon couponDetail) {
        // Order coupons that carry any status item are dropped, so only coupons the server
        // accepted without remarks count as conflicts. Blank codes and codes that resolve to no
        // coupon are also dropped.
        Coupon thisCoupon = getCouponFromCouponCode(couponDetail.getCouponCode(), session);
        if (orderCoupons == null){
            return new ArrayList<>();
        }

        //Look up the coupon of each order coupon
        Stream<Coupon> combinableStream = orderCoupons.stream()
                .filter(orderCoupon -> CollectionUtil.isEmpty(orderCoupon.getStatusItem()))
                .map(orderCoupon -> {
                    if (StringUtil.isBlank(orderCoupon.getCouponCode())) {
                        return null;
                    }
                    return getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
                })
                .filter(Objects::nonNull);

        // If thisCoupon is Exclusive then all the coupons will be combining
        if(thisCoupon != null && thisCoupon.getTags() != null && StringUtil.equals(thisCoupon.getTags().getCombine(), COUPON_COMBINE_EXCLUSIVE)) {
            //We should return all the coupons
            return combinableStream.collect(Collectors.toList());
        } else {
            //We should return only the coupons with a Normal or Exclusive combine tag
            return combinableStream
                    .filter(coupon -> {
                        if (coupon.getTags() == null)
                            return false;
                        String couponCombine = coupon.getTags().getCombine();
                        return COUPON_COMBINE_NORMAL.equals(couponCombine) || COUPON_COMBINE_EXCLUSIVE.equals(couponCombine);
                    })
                    .collect(Collectors.toList());
        }
    }

    /**
     * This function is used when we have the coupon object and we want to find out code for combining coupons to show user error message
     */
    @NonNull
    public static String getCouponCombineErrorMessage(@Nullable List<OrderCoupon> coupons, Context mContext,
                                                      MobileAppSession session, OrderCoupon couponderiving) {
        // Exactly one conflict gives the singular message, using "this coupon" when the name is
        // null. Any other count, including zero, gives the plural message with the non-null names
        // joined by ", ", so zero conflicts yields an empty name list.
        List<Coupon> couponsThatConflict = getCouponsThatConflict(coupons, session, couponderiving);
        if(couponsThatConflict.size() == 1){
            String name = couponsThatConflict.get(0).getName();
            return mContext.getString(R.string.no_combine_coupons_error_singular, name == null ? "this coupon" : name);
        } else {
            String collect = couponsThatConflict.stream().map(Coupon::getName)
                    .filter(Objects::nonNull)
                    .collect(Collectors.joining(", "));
            return mContext.getString(R.string.no_combine_coupons_error_plural, collect);
        }
    }

    /**
     * Returns null for a blank code. Otherwise the session coupon map is tried first, and only on
     * a miss is a MenuHelper built to search the menu, which may also yield null.
     */
    public static Coupon getCouponFromCouponCode(String couponCode, MobileAppSession session) {
        if (StringUtil.isBlank(couponCode) ) {
            return null;
        }
        Coupon coupon = session.getCouponMap().get(couponCode);
        if (coupon == null) {
            // If coupon is not in cache, get it from the menu.
            MenuHelper helper = new MenuHelper(session);
            coupon = helper.getCoupon(couponCode);
        }
        return coupon;
    }

    /**
     * The separator is appended only when the list holds more than one coupon, so a single coupon
     * gives just its code with no semicolon.
     */
    public static String getCouponsCodes(@NonNull List<OrderCoupon> couponList) {
        StringBuilder codesString = new StringBuilder();
        for (OrderCoupon coupon : couponList) {
            codesString.append(coupon.getCouponCode());
            if (couponList.size() > 1) {
                codesString.append(";");
            }
        }
        return codesString.toString();
    }

    /**
     * Get Dynamic DCD Awareness coupon. If no coupon is found, then null is returned.
     * If the coupon is not valid for the day or expired, then null is returned.
     *
     * @return null: if No coupon found.
     * @return Pair<Coupon,Boolean> if coupon found.
     *          Pair.first : coupon
     *          Pair.Second: whether the coupon is valid for the store's current time
     */
    public static Pair<Coupon, Boolean> getDCDAwarenessForStoreList(MobileAppSession session, OrderHelper helper) {

        // Delivery orders, stores without drive-up carryout and future orders never get the
        // awareness coupon. The coupon code comes from the app configuration.
        if(helper.getServiceMethod() == ServiceMethod.DELIVERY || !StoreUtil.isDriveUpCarryoutAvailable(session.getStoreProfile()) || helper.isFutureOrder())
            return null;

        String couponCode = session.getApplicationConfiguration().getFeaturedDcdAwarnessCoupon();
        if (StringUtil.isBlank(couponCode)) {
            return null;
        }
        Coupon coupon = getCouponFromCouponCode(couponCode, session);
        if (coupon == null) {
            return null;
        }

        // Day and expiry are checked against the store's current time rather than the device
        // clock. A failed check returns null, while a failed time-window check still returns the
        // pair with false.
        Calendar now = DateTimeUtil.formatOrderTimeToCalendar(session.getStoreProfile().getStoreAsOfTime());
        if(!isCouponDayValid(coupon.getTags(), now.getTime())) {
            return null;
        }

        if (isCouponExpired(coupon.getTags(), now)) {
            return null;
        }

        return new Pair<>(coupon, isCouponValidForOrderTime(coupon.getTags(), now, null));
    }

    /**
     * Get Dynamic coupon for Nationall list screen.
     * This methods is construct for support DCD awareness
     * coupon only.
     *
     * @return null, if filter is not available or coupon is not suitable.
     * @return Pair<CouponCode,Boolean>
     *      Pair.first : String Coupon Code
     *      Pair.Second: whether the coupon is valid now and the store time is within the active hours
     */
    public static Pair<String, Boolean> getDcdAwarenessCouponForNationalList(MobileAppSession session, OrderHelper helper) {
        // Besides the store-list checks, this requires the remote feature flag and narrows the
        // boolean to the active hour window.
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_AWARENESS_COUPON)) {
            return null;
        }

        Pair<Coupon, Boolean> dcdCoupon = getDCDAwarenessForStoreList(session, helper);
        if (dcdCoupon == null) {
            return null;
        }

        // storeAsOfTime must contain a space followed by an "HH:..." time, otherwise the split or
        // parseInt throws. For "<date> 17:30:00" the hour is 17, which lies in [16, 21), so the
        // flag is true when the coupon's own time window also passes; at 21:05 it is false.
        String[] fulfillmentTime = session.getStoreProfile().getStoreAsOfTime().split(" ");
        int storeOrderHours = Integer.parseInt(fulfillmentTime[1].split(":")[0]);

        return new Pair<>(dcdCoupon.getFirst().getCode(), dcdCoupon.getSecond() && (storeOrderHours >= DCD_AWARENESS_ACTIVE_START_TIME) && (storeOrderHours < DCD_AWARENESS_ACTIVE_END_TIME));
    }

    /**
     * Returns the milliseconds from the device's current time to the flash coupon's deadline,
     * which is negative once that point has passed. A NullPointerException anywhere in the chain,
     * such as a null coupon or null tags, yields 0.
     */
    public static long getFlashCouponExpirationMillisRemaining(Coupon coupon, String storeAsOfTime) {
        Long expirationDateInMillis;
        Long currentDateInMillis;
        try {
            Calendar expirationDate = DateTimeUtil.convertDateStringToCalendar(coupon.getTags().getExpiresOn());
            expirationDate.setTimeZone(TimeZone.getTimeZone(storeAsOfTime));
            expirationDate.add(Calendar.DATE, 1); //the coupon expires on the day (midnight) after the coupon's expiry date
            expirationDate.add(Calendar.HOUR, -1); //the coupon expires one hour before midnight
            expirationDateInMillis = expirationDate.getTimeInMillis();
            currentDateInMillis = Calendar.getInstance().getTimeInMillis();
        } catch (NullPointerException e) {
            return 0;
        }

        return expirationDateInMillis - currentDateInMillis;
    }

    /**
     * Falls back to "0.00" when the coupon or tags are null, or when the tag value is blank.
     */
    public static String getMinimumCustomerAmount(Coupon coupon) {
        String minimumAmount = "0.00";
        if (coupon != null && coupon.getTags() != null) {
            minimumAmount = coupon.getTags().getMinimumCustomerAmount();
            if (StringUtil.isBlank(minimumAmount)) {
                minimumAmount = "0.00";
            }
        }

        return minimumAmount;
    }

    /**
     * Falls back to "0.00" only when the coupon or its tags are null; a null or blank tag value is
     * returned unchanged.
     */
    public static String getMinimumOrderAmount(Coupon coupon) {
        String minimumAmount = "0.00";
        if (coupon != null && coupon.getTags() != null) {
            minimumAmount = coupon.getTags().getMinimumOrderAmount();
        }

        return minimumAmount;
    }

    /**
     * This method is used to get Mix Match coupon from order coupon list.
     * @param orderCoupons available order coupons.
     * @return OrderCoupon if it is available in order coupons list, otherwise null.
     */
    public static OrderCoupon getMixMatchCoupon(List<OrderCoupon> orderCoupons) {
        if(!CollectionUtil.isEmpty(orderCoupons)) {
            for (OrderCoupon coupon : orderCoupons) {
                if (COUPON_MIX_MATCH.equals(coupon.getCouponCode()) || SPECIALITY_UPSELL_COUPON.equals(coupon.getCouponCode())) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no personal coupon info; otherwise returns the milliseconds from
     * the device's current time to the deadline computed from validUntil, negative once passed.
     */
    public static Long getPersonalCouponExpirationMillisRemaining(Coupon coupon, String storeAsOfTime) {
        if (coupon == null || coupon.getPersonalCouponInfo() == null) return null;

        Calendar expirationDate = DateTimeUtil.convertDateStringToCalendar(coupon.getPersonalCouponInfo().getValidUntil());
        expirationDate.setTimeZone(TimeZone.getTimeZone(storeAsOfTime));
        expirationDate.add(Calendar.DATE, 1); //the coupon expires on the day (midnight) after the coupon's expiry date
        expirationDate.add(Calendar.HOUR, -1); //the coupon expires one hour before midnight
        Long expirationDateInMillis = expirationDate.getTimeInMillis();

        Long currentDateInMillis = Calendar.getInstance().getTimeInMillis();

        return expirationDateInMillis - currentDateInMillis;
    }

    /**
     * Returns null rather than an empty list when the coupon, its tags or its service method list
     * is missing, so callers need a single null check.
     */
    public static List<ServiceMethod> getValidServiceMethodsFromCouponCode(MobileAppSession session, String couponCode) {
        Coupon coupon = getCouponFromCouponCode(couponCode, session);

        if (coupon == null) {
            return null;
        }

        CouponTags couponTags = coupon.getTags();
        if (couponTags == null) {
            return null;
        }

        List<ServiceMethod> serviceMethodsList = couponTags.getValidServiceMethods();
        if (CollectionUtil.isEmpty(serviceMethodsList)) {
            return null;
        }

        return serviceMethodsList;
    }

    /**
     * Is the order coupon below the order minimum?
     */
    public static boolean isCouponBelowOrderMinimum(OrderCoupon coupon) {

        // True when any status item reports the order or customer amount minimum as unmet; a null
        // coupon or no status items gives false.
        if (coupon != null
                && coupon.getStatusItem() != null
                && !coupon.getStatusItem().isEmpty()) {
            for (StatusItem statusItem : coupon.getStatusItem()) {
                if (StringUtil.equalsIgnoreCase(statusItem.getCode(), BELOW_MINIMUM_CUSTOMER_AMOUNT) ||
                        StringUtil.equalsIgnoreCase(statusItem.getCode(), BELOW_MINIMUM_ORDER_AMOUNT)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * No day tags means every day is allowed. A tag matches when its name is a case-insensitive
     * prefix of the order's abbreviation: for a Tuesday order ("Tue"), "tue" and "Tu" match but
     * "Tuesday" does not, because it is longer than the abbreviation.
     */
    public static boolean isCouponDayValid(@NonNull CouponTags tags, @NonNull Date orderTime) {
        if (CollectionUtil.isEmpty(tags.getDays())) {
            return true;
        }
        SimpleDateFormat sdfWeekday = new SimpleDateFormat(DATE_FORMAT_WEEKDAY, Locale.US);
        String orderWeekDay = sdfWeekday.format(orderTime);

        for (StringOrArray weekday : tags.getDays()) {
            if (StringUtil.startsWithIgnoreCase(orderWeekDay, weekday.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Comparison is exact and case-sensitive against the codes currently in the cart.
     */
    public static boolean isCouponExistsInCart(Session session, @NonNull String promoCode) {
        boolean couponExists = false;
        for (OrderCoupon couponsList : session.getOrderCoupons()) {
            if (promoCode.equals(couponsList.getCouponCode())) {
                couponExists = true;
                break;
            }
        }
        return couponExists;
    }

    /**
     * A missing expiresOn means the coupon never expires. The order time must be strictly after
     * the parsed expiration instant to count as expired, so an order at that exact instant is
     * still allowed.
     */
    public static boolean isCouponExpired(@NonNull CouponTags tags, Calendar orderTime) {
        if (tags.getExpiresOn() == null) {
            return false;
        }

        Calendar expirationDate = DateTimeUtil.convertDateStringToCalendar(tags.getExpiresOn());
        if (orderTime.after(expirationDate)) {
            return true;
        }

        return false;
    }

    /**
     * Each order coupon is resolved through the cache or menu; one carryout-capable coupon is
     * enough to return true.
     */
    public static boolean isCouponListContainsCarryoutCoupon(List<OrderCoupon> orderCoupons, MobileAppSession session) {
        if (orderCoupons == null) {
            return false;
        }

        for (OrderCoupon orderCoupon : orderCoupons) {
            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);

            if (coupon != null && coupon.getTags() != null && isTagCarrout(coupon.getTags())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An UNFULFILLED status, matched ignoring case, means the coupon still needs products chosen
     * before it applies.
     */
    public static boolean isCouponNeedsCustomization(OrderCoupon orderCoupon) {
        if (orderCoupon != null
                && orderCoupon.getStatusItem() != null
                && !orderCoupon.getStatusItem().isEmpty()) {
            for (StatusItem statusItem : orderCoupon.getStatusItem()) {
                if (StringUtil.equalsIgnoreCase(statusItem.getCode(), UNFULFILLED)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The global menu view skips the check entirely. A non-empty validServiceMethods list takes
     * precedence and requires an exact enum match. Otherwise the single serviceMethod string is
     * compared to the enum name ignoring case, and with neither tag set any method is accepted.
     */
    public static boolean isCouponServiceMethodValid(@NonNull CouponTags tags, ServiceMethod orderFulfillment, boolean isGlobalMenuView) {
        if (isGlobalMenuView) {
            return true;
        }

        if (!CollectionUtil.isEmpty(tags.getValidServiceMethods())) {
            for (ServiceMethod validServiceMethod : tags.getValidServiceMethods()) {
                if (orderFulfillment == validServiceMethod) {
                    return true;
                }
            }
            return false;
        }

        if (StringUtil.isNotBlank(tags.getServiceMethod())) {
            return StringUtil.equalsIgnoreCase(tags.getServiceMethod(), orderFulfillment.name());
        }

        return true;
    }

    /**
     * Checks run in order: weekday, service method, expiry, then time of day and the
     * no-future-order rule. All of them use the future order time when one is set and the store's
     * current time otherwise.
     */
    public static boolean isCouponValid(@NonNull Coupon coupon, OrderHelper helper, Session session, boolean isGlobalMenuView) {
        CouponTags couponTags = coupon.getTags();
        if (couponTags == null) {
            // no tags means no restrictions. It's a valid coupon
            return true;
        }
        ServiceMethod orderFulfillmentMode = helper.getServiceMethod();
        Calendar actualOrderTime = getActualOrderTime(helper.getFutureOrderTime(), session.getStoreProfile().getStoreAsOfTime());

        if (!isCouponDayValid(couponTags, actualOrderTime.getTime()) || !isCouponServiceMethodValid(couponTags, orderFulfillmentMode, isGlobalMenuView)) {
            return false;
        }
        if (isCouponExpired(couponTags, actualOrderTime) ||
                !isCouponValidForOrderTime(couponTags, actualOrderTime, helper.getFutureOrderTime())) {
            return false;
        }
        return true;
    }

    /**
     * A future order is rejected up front for no-future-order coupons. With no effective or expiry
     * time set, any time passes. Otherwise both times are moved onto the order's date so that only
     * the time of day is compared.
     */
    public static boolean isCouponValidForOrderTime(@NonNull CouponTags tags, @NonNull Calendar orderTime, String futureOrderTime) {

        if (StringUtil.isNotBlank(futureOrderTime) && tags.isNoFutureOrder()) {
            return false;
        }

        if (CollectionUtil.isEmpty(tags.getEffectiveAt()) && CollectionUtil.isEmpty(tags.getExpiresAt())) {
            return true;
        }
        Calendar validAfterTime = DateTimeUtil.convertStringOrArrayToTime(tags.getEffectiveAt());
        validAfterTime.set(Calendar.YEAR, orderTime.get(Calendar.YEAR));
        validAfterTime.set(Calendar.MONTH, orderTime.get(Calendar.MONTH));
        validAfterTime.set(Calendar.DAY_OF_MONTH, orderTime.get(Calendar.DAY_OF_MONTH));


        Calendar validBeforeTime = DateTimeUtil.convertStringOrArrayToTime(tags.getExpiresAt());
        validBeforeTime.set(Calendar.YEAR, orderTime.get(Calendar.YEAR));
        validBeforeTime.set(Calendar.MONTH, orderTime.get(Calendar.MONTH));
        validBeforeTime.set(Calendar.DAY_OF_MONTH, orderTime.get(Calendar.DAY_OF_MONTH));

        // A normal window lies inside one day and needs the order strictly between its ends. For
        // example, with effective 11:00 and expiry 14:00, 12:30 passes while 11:00 and 15:00 fail.
        if (validBeforeTime.after(validAfterTime)) {
            // If it is valid today
            if (orderTime.after(validAfterTime) && orderTime.before(validBeforeTime)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Otherwise the window runs past midnight. With effective 22:00 and expiry 02:00,
            // 23:30 passes as after the start, 01:00 passes as before the end, and 12:00 fails.
            if ((orderTime.before(validBeforeTime) && !tags.getExpiresAt().isEmpty())
                    || orderTime.after(validAfterTime)) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Holdout means the code equals the targeted promotion's promo code ignoring case; it is false
     * whenever no promotion with a non-blank code is loaded.
     */
    public static boolean isHoldoutCoupon(String couponCode, MobileAppSession session) {
        if (!isTargetedPromotionLoaded(session)){
            return false;
        }

        return couponCode != null && couponCode.equalsIgnoreCase(session.getTargetedPromotion().getPromoCode());
    }

    /**
     * Tells if the couponCode is for mix & match coupon or the specialty upsell coupon
     * @param couponCode coupon unique code.
     * @return true, if a mix & match based coupon code
     * @return false, otherwise
     */
    public static boolean isMixAndMatchCoupon(@NonNull String couponCode) {
        return COUPON_MIX_MATCH.equals(couponCode)
                || SPECIALITY_UPSELL_COUPON.equals(couponCode);
    }

    public static boolean isMixAndMatchOrWeekLongCarryoutCoupon(@NonNull String couponCode) {
        return isMixAndMatchCoupon(couponCode) || isWeekLongCarryoutCoupon(couponCode);
    }

    public static boolean isNoProductCoupon(Coupon coupon) {
        return coupon != null && coupon.getTags() != null && coupon.getTags().isNoProducts();
    }

    /**
     * Each order coupon is resolved, and LoyaltyUtil decides whether it is a loyalty coupon; the
     * first hit returns true.
     */
    public static boolean isOrderContainsLoyaltyCoupon(MobileAppSession session) {
        for (OrderCoupon orderCoupon : session.getOrderCoupons()) {
            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
            if (LoyaltyUtil.isLoyaltyCoupon(coupon)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checking the promotion up front returns early for the common case of no targeted promotion,
     * before any order coupon is scanned.
     */
    public static boolean isOrderWithHoldoutCoupon(MobileAppSession session) {
        if (!isTargetedPromotionLoaded(session)) {
            return false;
        }

        for (OrderCoupon coupon : session.getOrderCoupons()) {
            if (isHoldoutCoupon(coupon.getCouponCode(), session)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null personal coupon counts as expired. Otherwise the coupon is expired when its deadline
     * is not after the device's current time, so a deadline equal to now already counts as
     * expired.
     */
    public static Boolean isPersonalCouponExpired(PersonalCoupon personalCoupon, String storeAsOfTime) {
        if (personalCoupon != null) {
            Calendar expirationDate = DateTimeUtil.convertDateStringToCalendar(personalCoupon.getValidUntil());
            expirationDate.setTimeZone(TimeZone.getTimeZone(storeAsOfTime));
            expirationDate.add(Calendar.DATE, 1); //the coupon expires on the day (midnight) after the coupon's expiry date
            expirationDate.add(Calendar.HOUR, -1); //the coupon expires one hour before midnight
            Calendar currentDate = Calendar.getInstance();

            return !expirationDate.after(currentDate);
        } else {
            return true;
        }
    }

    /**
     * Checks if a OrderProduct can be redeemed by a coupon.
     */
    public static boolean isProductLineOnCouponDomain(@NonNull Coupon coupon, @NonNull OrderProduct product) {
        // The order product is matched by its variant code against the product codes of every
        // group; any one match is enough.
        List<CouponProductGroup> productGroups = coupon.getProductGroups();
        for (CouponProductGroup group : productGroups) {
            List<String> productCodes = group.getProductCodes();
            if (productCodes.contains(product.getVariantCode())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPromotional(Coupon coupon) {
        return coupon != null && coupon.getTags() != null && StringUtil.isNotEmpty(coupon.getTags().getPromotion());
    }

    /**
     * A non-empty validServiceMethods list decides alone, so a list without CARRYOUT gives false
     * even if the serviceMethod string says carryout. Only when the list is empty is the string
     * compared ignoring case.
     */
    private static boolean isTagCarrout(CouponTags couponTags) {
        if (!CollectionUtil.isEmpty(couponTags.getValidServiceMethods())) {
            for (ServiceMethod serviceMethod : couponTags.getValidServiceMethods()) {
                if (ServiceMethod.CARRYOUT == serviceMethod) {
                    return true;
                }
            }
        } else {
            return StringUtil.equalsIgnoreCase(couponTags.getServiceMethod(), ServiceMethod.CARRYOUT.name());
        }
        return false;
    }

    /**
     * A promotion counts as loaded only if it exists and has a non-blank promo code.
     */
    public static boolean isTargetedPromotionLoaded(MobileAppSession session) {
        TargetedPromotion targetedPromotion = session.getTargetedPromotion();
        if (targetedPromotion == null) {
            return false;
        } else {
            return StringUtil.isNotBlank(targetedPromotion.getPromoCode());
        }
    }

    /**
     * Tells if the couponCode is for Week Long Carryout Coupon or not.
     * @return true, if found a matching coupon code.
     * @return false, otherwise
     */
    public static boolean isWeekLongCarryoutCoupon(@NonNull String couponCode) {
        return WEEKLONG_CARRYOUT_COUPON.equals(couponCode);
    }

    /**
     * Pushes a coupon to the beginning of a coupons list.
     */
    public static void reorderCoupons(List<Coupon> coupons, String promoCode) {
        // The list is changed in place. Nothing happens for a null or empty list or a blank promo
        // code.
        if (coupons == null || coupons.isEmpty() || StringUtil.isBlank(promoCode)) {
            return;
        }
        // The loop breaks right after changing the list, because continuing a for-each over a list
        // it has just modified would throw ConcurrentModificationException.
        for (Coupon coupon : coupons) {
            if (StringUtil.equals(promoCode, coupon.getCode())) {
                coupons.remove(coupon);
                coupons.add(0, coupon);
                break;
            }
        }

        // mix and match specialty coupon is moved to second place.
        if(promoCode.equals("MBR50")) {
            for (Coupon coupon : coupons) {
                if (CouponUtil.isMixAndMatchCoupon(coupon.getCode())) {
                    coupons.remove(coupon);
                    coupons.add(1, coupon);
                    break;
                }
            }
        }
    }
}
