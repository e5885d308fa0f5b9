/*
 * Turns an incoming deep-link Uri into the action map that DeepLinkManager.setup stores, and pulls
 * analytics conversion parameters from the same Uri. getActionMap classifies the link by its path
 * with validateUriPath, or by its query parameter names with validateQueryParameter when the path
 * is empty. It then hands the Uri to the matching DeepLinkUtil builder. Both classifiers return
 * private codes that are only switched on inside getActionMap. parseCouponCodeToDeepLinkUri builds
 * a Uri that this same routing sends to the coupon builder.
 */
package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.bralenor.analytics.AnalyticsConstants;
import com.bralenor.deeplink.actions.DeepLinkAction;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The type Deep link uri parser.
 */
public class DeepLinkUriParser {

    /**
     * Its path contains ORDER and its single query key starts with couponCode, so getActionMap
     * routes a formatted Uri to DeepLinkUtil.getCouponActionMap.
     */
    private static final String COUPON_DEEPLINK_URL = "http://order.pizza-shop.example/en/pages/order/route.jsp?couponCode=%s";

    /**
     * Markers for validateUriPath. Most are matched ignoring case anywhere in the full Uri string,
     * but PATH_DINNER_BELL_JOIN is matched only as a path prefix and HOST_BUTTON only within the
     * host.
     */
    private static final String PATH_TRACKER = "/pages/tracker";
    private static final String PATH_COUPON = "/u.d";
    private static final String PATH_RESET_PASSWORD = "/?resetPassword";
    private static final String ORDER = "/pages/order/";
    private static final String CUSTOMER = "/pages/customer/";
    private static final String PATH_OPEN_APP = "/open-web-or-app/";
    private static final String HOST_BUTTON = "pizzashop.bttn.example";
    private static final String PATH_REWARDS = "/rewards";
    private static final String PATH_DINNER_BELL_JOIN = "/dinnerbell/join/";

    /**
     * These path classes are separate from DeepLinkManager's action types, which are what key the
     * returned map.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_CUSTOMER = 2;
    private static final int TYPE_TRACKER = 3;
    private static final int TYPE_OPEN_APP = 4;
    private static final int TYPE_NEWSFEED = 5;
    private static final int TYPE_COUPON_PAGE = 6;
    private static final int TYPE_UNENROLLED = 7;
    private static final int TYPE_ENROLLED_WITH_POINTS = 8;
    private static final int TYPE_ENROLLED_WITH_REWARDS = 9;
    private static final int TYPE_DINNER_BELL_JOIN = 10;
    private static final int TYPE_CATEGORY = 16;

    /**
     * QUERY_TYPE_TRACK_BY_PHONE and QUERY_TYPE_ERROR match no case in getActionMap, so those links
     * yield null.
     */
    private static final int QUERY_TYPE_ERROR = 0;
    private static final int QUERY_TYPE_COUPON = 1;
    private static final int QUERY_TYPE_ORDER_TYPE = 2;
    private static final int QUERY_TYPE_TRACK_BY_PHONE = 3;
    private static final int QUERY_TYPE_CATEGORY = 4;

    private DeepLinkUriParser() { }

    /**
     * Gets action map.
     *
     * @param uri the uri
     * @return the action map
     */
    public static SparseArray<DeepLinkAction> getActionMap(Uri uri) {
        // A null result, here or when no case matches, becomes DeepLinkManager's action list,
        // where containsAction and containsPendingAction treat null as holding no actions.
        if (uri == null) {
            return null;
        }
        SparseArray<DeepLinkAction> actionList = null;
        // A TYPE_ORDER path still needs a couponCode or ordtype key:
        // "/pages/order/?ordtype=Delivery" builds order-type actions, while "/pages/order/" alone
        // leaves null.
        if (StringUtil.isNotEmpty(uri.getPath())) {
            switch (validateUriPath(uri)) {
                case TYPE_ORDER:
                    if (validateQueryParameter(uri) == QUERY_TYPE_COUPON) {
                        actionList = DeepLinkUtil.getCouponActionMap(uri);
                    } else if (validateQueryParameter(uri) == QUERY_TYPE_ORDER_TYPE) {
                        actionList = DeepLinkUtil.getOrderTypeActionMap(uri);
                    }
                    break;
                case TYPE_CUSTOMER:
                    actionList = DeepLinkUtil.getCustomerActionMap(uri);
                    break;
                case TYPE_TRACKER:
                    actionList = DeepLinkUtil.getTrackerActionMap(uri);
                    break;
                case TYPE_OPEN_APP:
                    actionList = DeepLinkUtil.getOpenAppActionMap();
                    break;
                case TYPE_NEWSFEED:
                    actionList = DeepLinkUtil.getOpenAppNewsFeedActionMap();
                    break;
                case TYPE_COUPON_PAGE:
                    actionList = DeepLinkUtil.getCouponPageActionMap();
                    break;
                case TYPE_UNENROLLED:
                    actionList = DeepLinkUtil.getUnenrolledPageActionMap();
                    break;
                case TYPE_ENROLLED_WITH_POINTS:
                    actionList = DeepLinkUtil.getEnrolledWithPointsPageActionMap();
                    break;
                case TYPE_ENROLLED_WITH_REWARDS:
                    actionList = DeepLinkUtil.getEnrolledWithRewardsPageActionMap();
                    break;
                case TYPE_DINNER_BELL_JOIN:
                    actionList = DeepLinkUtil.getDinnerBellInviteActionMap(uri);
                    break;
                case TYPE_CATEGORY:
                    actionList = DeepLinkUtil.getCategoryActionMap(uri);
                    break;
            }
        }
        else {
            // With an empty path only the query names decide, so a Uri whose only query is
            // "?categoryCode=PIZZA" opens that category.
            switch (validateQueryParameter(uri)) {

                case QUERY_TYPE_ORDER_TYPE:
                    actionList = DeepLinkUtil.getOrderTypeActionMap(uri);
                    break;
                case QUERY_TYPE_COUPON:
                    actionList = DeepLinkUtil.getCouponActionMap(uri);
                    break;
                case QUERY_TYPE_CATEGORY:
                    actionList = DeepLinkUtil.getCategoryActionMap(uri);
                    break;
            }
        }
        return actionList;
    }

    /**
     * Gets conversion data from uri.
     *
     * @param uri the uri
     * @return the conversion data from uri
     */
    public static HashMap<String, String> getConversionDataFromUri(Uri uri) {
        // Keeps only listed names whose value is non-empty, so a Uri with none of them gives an
        // empty map rather than null.
        HashMap<String, String> conversionMap = new HashMap<>();
        for(String param : AnalyticsConstants.DL_CONVERSION_PARAMS_LIST) {
            String conversionData = uri.getQueryParameter(param);
            if(StringUtil.isNotEmpty(conversionData)) {
                conversionMap.put(param, conversionData);
            }
        }
        return conversionMap;
    }

    /**
     * Parse coupon code to deep link uri uri.
     *
     * @param couponCode the coupon code
     * @return the uri
     */
    public static Uri parseCouponCodeToDeepLinkUri(@NonNull String couponCode) {
        // The code is inserted as given, without URL encoding, so an & or # inside it changes how
        // the resulting query is split.
        return Uri.parse(
                String.format(COUPON_DEEPLINK_URL, couponCode));
    }

    /**
     * Walks names in order of first appearance and stops at the first one that is prefixed
     * couponCode, exactly uph or exactly categoryCode, all compared ignoring case. An
     * ordtype-prefixed name only sets the fallback. For example, "?ordtype=Carryout&couponCode=X"
     * gives QUERY_TYPE_COUPON, and "?ordtype=Carryout&uph=555" gives QUERY_TYPE_TRACK_BY_PHONE.
     */
    private static int validateQueryParameter(Uri uri) {
        int queryType = QUERY_TYPE_ERROR;
        Set<String> queryKeys = uri.getQueryParameterNames();
        if (queryKeys != null && !queryKeys.isEmpty()) {
            for (String key : queryKeys) {
                if (StringUtil.startsWithIgnoreCase(key, "couponCode")) {
                    return QUERY_TYPE_COUPON;
                }
                if (StringUtil.startsWithIgnoreCase(key, "ordtype")) {
                    queryType = QUERY_TYPE_ORDER_TYPE;
                }
                if (StringUtil.equalsIgnoreCase(key, "uph")) {
                    return QUERY_TYPE_TRACK_BY_PHONE;
                }
                if (StringUtil.equalsIgnoreCase(key, "categoryCode")) {
                    return QUERY_TYPE_CATEGORY;
                }
            }
        }
        return queryType;
    }

    private static int validateUriPath(Uri uri) {
        int type = TYPE_ERROR;
        String tmp = uri.toString();
        if (StringUtil.containsIgnoreCase(tmp, ORDER)
                || StringUtil.equals(uri.getPath(), "/")
                || StringUtil.containsIgnoreCase(tmp, PATH_COUPON)) {
            type = TYPE_ORDER;
        }
        else if (StringUtil.containsIgnoreCase(tmp, CUSTOMER)
                || StringUtil.containsIgnoreCase(tmp, PATH_REWARDS)) {
            type = TYPE_CUSTOMER;
        }
        else if (StringUtil.containsIgnoreCase(tmp, PATH_TRACKER)) {
            type = TYPE_TRACKER;
        }
        else if (StringUtil.startsWith(uri.getPath(), PATH_DINNER_BELL_JOIN)) {
            type = TYPE_DINNER_BELL_JOIN;
        }
        else if (StringUtil.containsIgnoreCase(tmp, PATH_OPEN_APP)
                || StringUtil.containsIgnoreCase(uri.getHost(), HOST_BUTTON)) {
            type = TYPE_OPEN_APP;
        }
        else if(StringUtil.contains(tmp, "newsfeed")) {
            type = TYPE_NEWSFEED;
        }
        else if(StringUtil.contains(tmp, "couponPage")) {
            type = TYPE_COUPON_PAGE;
        }
        else if(StringUtil.contains(tmp, "rewardsUnenrolled")) {
            type = TYPE_UNENROLLED;
        }
        else if(StringUtil.contains(tmp, "enrolledWithPoints")) {
            type = TYPE_ENROLLED_WITH_POINTS;
        }
        else if(StringUtil.contains(tmp, "enrolledWithRewards")) {
            type = TYPE_ENROLLED_WITH_REWARDS;
        }
        else if (StringUtil.contains(tmp, "category")) {
            // This is the broadest test and comes last, so "/pages/order/?categoryCode=X" is
            // classed TYPE_ORDER rather than TYPE_CATEGORY.
            type = TYPE_CATEGORY;
        }
        return type;
    }
}
