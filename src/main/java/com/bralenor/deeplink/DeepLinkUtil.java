/*
 * Builds the SparseArray action maps that DeepLinkUriParser.getActionMap returns, keyed by
 * DeepLinkManager action types so that DeepLinkManager.getAction can later take out each action at
 * its step. Each getter allocates a fresh map and fills it directly or through a private helper
 * that reads query parameters by case-insensitive name prefix. No static state is shared between
 * calls. Builders return an empty map, not null, when the parameters they need are missing. Three
 * predicates classify a Uri by a prefix or substring of its full string.
 */
package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.bralenor.deeplink.actions.DeepLinkAction;
import com.bralenor.deeplink.actions.DeepLinkAddCouponAction;
import com.bralenor.deeplink.actions.DeepLinkCouponShowDialogAction;
import com.bralenor.deeplink.actions.DeepLinkCreateCarryoutOrderAction;
import com.bralenor.deeplink.actions.DeepLinkDinnerBellInviteAction;
import com.bralenor.deeplink.actions.DeepLinkEnrollInLoyaltyAction;
import com.bralenor.deeplink.actions.DeepLinkLoginAction;
import com.bralenor.deeplink.actions.DeepLinkLoginUiAction;
import com.bralenor.deeplink.actions.DeepLinkOpenCategoryPageAction;
import com.bralenor.deeplink.actions.DeepLinkOpenCouponPageAction;
import com.bralenor.deeplink.actions.DeepLinkOpenEnrolledWithPointsPageAction;
import com.bralenor.deeplink.actions.DeepLinkOpenEnrolledWithRewardsPageAction;
import com.bralenor.deeplink.actions.DeepLinkOpenHomeAction;
import com.bralenor.deeplink.actions.DeepLinkOpenNewsFeedHomeAction;
import com.bralenor.deeplink.actions.DeepLinkOpenUnenrolledPageAction;
import com.bralenor.deeplink.actions.DeepLinkPostLoginAction;
import com.bralenor.deeplink.actions.DeepLinkShowOrderSettings;
import com.bralenor.deeplink.actions.DeepLinkStoreOrAddressLoaderAction;
import com.bralenor.deeplink.actions.DeepLinkTrackerActionBuilder;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The type Deep link util.
 */
public class DeepLinkUtil {

    /**
     * HTTP_PREFIX and HTTPS_PREFIX are the only prefixes externalSupportedUri accepts.
     * PHONE_NUMBER_LENGTH is a minimum length, not an exact one.
     */
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    private static final int PHONE_NUMBER_LENGTH = 10;

    private DeepLinkUtil() {
    }

    /**
     * SparseArray.put replaces any action already stored under the same id, so within one map only
     * the last action added for a type survives; putCouponActionList is shaped by this when a link
     * has several coupons.
     */
    private static void addAction(int id, DeepLinkAction action, SparseArray<DeepLinkAction> actionList) {
        actionList.put(id, action);
    }

    /**
     * The flags come from the fragment first and then the path. "#/customer/login/" requires
     * login, "#/customer/rewards/" requires login and opens rewards, and a path containing
     * "/rewards" opens rewards and enrolls in loyalty without requiring login. A blank fragment is
     * allowed through only when the path is exactly "/rewards". Any other case adds nothing and
     * leaves the map empty.
     */
    private static void createCustomerActionList(Uri uri, SparseArray<DeepLinkAction> actionList) {
        String value = uri.getFragment();
        if (StringUtil.isBlank(value) && !StringUtil.equals(uri.getPath(), "/rewards")) {
            return;
        }
        boolean rewardsPage = false;
        boolean enrollInLoyalty = false;
        boolean loginRequired = false;
        if (StringUtil.containsIgnoreCase(value, "/customer/login/")) {
            loginRequired = true;
        } else if (StringUtil.containsIgnoreCase(value, "/customer/rewards/")) {
            rewardsPage = true;
            loginRequired = true;
        } else if (StringUtil.containsIgnoreCase(uri.getPath(), ("/rewards"))){
            rewardsPage = true;
            enrollInLoyalty = true;
        } else {
            return;
        }
        customerActions(actionList, rewardsPage, enrollInLoyalty, loginRequired);
    }

    /**
     * Always fills the same three steps: splash, login UI and post-login. The flags only pick the
     * classes and their arguments; for example, the rewards-path case gives
     * DeepLinkLoginAction(false), DeepLinkLoginUiAction and DeepLinkEnrollInLoyaltyAction.
     */
    private static void customerActions(SparseArray<DeepLinkAction> actionList, boolean rewardsPage, boolean enrollInLoyalty, boolean loginRequired) {
        addAction(DeepLinkManager.TYPE_SPLASH, new DeepLinkLoginAction(loginRequired), actionList);
        addAction(DeepLinkManager.TYPE_LOGIN_UI, new DeepLinkLoginUiAction(), actionList);
        if (enrollInLoyalty) {
            addAction(DeepLinkManager.TYPE_POST_LOGIN, new DeepLinkEnrollInLoyaltyAction(), actionList);
        } else {
            addAction(DeepLinkManager.TYPE_POST_LOGIN, new DeepLinkPostLoginAction(rewardsPage), actionList);
        }
    }

    /**
     * External supported uri boolean.
     *
     * @param uri the uri
     * @return the boolean
     */
    public static boolean externalSupportedUri(@NonNull Uri uri) {
        // Tests the full Uri string, so links with any scheme other than http or https return
        // false.
        return StringUtil.startsWith(uri.toString(), HTTP_PREFIX) || StringUtil.startsWith(uri.toString(), HTTPS_PREFIX);
    }

    /**
     * Gets category action map.
     *
     * @param uri the uri
     * @return the category action map
     */
    public static SparseArray<DeepLinkAction> getCategoryActionMap(@NonNull Uri uri) {
        // Reads the exact name categoryCode. "?categoryCode=PIZZA" gives one TYPE_CATEGORY action
        // for "PIZZA", while a missing or blank value leaves the map empty.
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        String categoryCode = uri.getQueryParameter("categoryCode");
        if (StringUtil.isNotBlank(categoryCode)) {
            addAction(DeepLinkManager.TYPE_CATEGORY,
                    new DeepLinkOpenCategoryPageAction(categoryCode), actionList);
        }
        return actionList;
    }

    /**
     * Gets coupon action map.
     *
     * @param uri the uri
     * @return the coupon action map
     */
    public static SparseArray<DeepLinkAction> getCouponActionMap(Uri uri) {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        putCouponActionList(uri, actionList);
        return actionList;
    }

    /**
     * Gets coupon page action map.
     *
     * @return the coupon page action map
     */
    static SparseArray<DeepLinkAction> getCouponPageActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_COUPON_PAGE, new DeepLinkOpenCouponPageAction(), actionList);
        return actionList;
    }

    /**
     * Gets customer action map.
     *
     * @param uri the uri
     * @return the customer action map
     */
    public static SparseArray<DeepLinkAction> getCustomerActionMap(Uri uri) {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        createCustomerActionList(uri, actionList);
        return actionList;
    }

    @NonNull
    private static DeepLinkTrackerActionBuilder getDeepLinkTrackerActionBuilder(
        boolean isDeepLinkToTracker,
        String urlPhone,
        String urlOid) {
        // A tracker link with no query at all clears both fields here; the checks below then find
        // nothing to set.
        DeepLinkTrackerActionBuilder deepLinkTrackerAction = new DeepLinkTrackerActionBuilder();

        if (isDeepLinkToTracker) {
            deepLinkTrackerAction.setPhoneNumber(null);
            deepLinkTrackerAction.setOid(null);
        }

        // A short phone number is ignored, not rejected: "5551234567" (10 digits) is kept, and
        // "555123" leaves the phone unset. Longer values are kept as given, and oid only needs to
        // be non-blank.
        if (StringUtil.isNotBlank(urlPhone) && urlPhone.length() >= PHONE_NUMBER_LENGTH) {
            deepLinkTrackerAction.setPhoneNumber(urlPhone);
        }

        if (StringUtil.isNotBlank(urlOid)) {
            deepLinkTrackerAction.setOid(urlOid);
        }
        return deepLinkTrackerAction;
    }

    /**
     * Gets enrolled with points page action map.
     *
     * @return the enrolled with points page action map
     */
    static SparseArray<DeepLinkAction> getEnrolledWithPointsPageActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_ENROLLED_WITH_POINTS, new DeepLinkOpenEnrolledWithPointsPageAction(), actionList);
        return actionList;
    }

    /**
     * Gets enrolled with rewards page action map.
     *
     * @return the enrolled with rewards page action map
     */
    static SparseArray<DeepLinkAction> getEnrolledWithRewardsPageActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_ENROLLED_WITH_REWARDS, new DeepLinkOpenEnrolledWithRewardsPageAction(), actionList);
        return actionList;
    }

    private static List<String> getKeyList(String key, Uri uri) {
        List<String> keyList = new ArrayList<>();
        Set<String> set = uri.getQueryParameterNames();
        // Names arrive in order of first appearance and match by case-insensitive prefix, so key
        // "couponCode" on "?couponCode1=A&CouponCode2=B&ordtype=X" yields [couponCode1,
        // CouponCode2].
        for (String item : set) {
            if (StringUtil.startsWithIgnoreCase(item, key)) {
                keyList.add(item);
            }
        }
        return keyList;
    }

    /**
     * Gets open app action map.
     *
     * @return the open app action map
     */
    static SparseArray<DeepLinkAction> getOpenAppActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_HOME, new DeepLinkOpenHomeAction(), actionList);
        return actionList;
    }

    /** A group's invitation link (its id last in the path, its name and owner's name as parameters): home shows the invite. */
    static SparseArray<DeepLinkAction> getDinnerBellInviteActionMap(Uri uri) {
        DinnerBellMemberInvite invite = new DinnerBellMemberInvite();
        invite.setGroupId(uri.getLastPathSegment());
        // getQueryParameter returns null for a missing name, so an absent groupName or ownerName
        // reaches the invite as null.
        invite.setGroupName(uri.getQueryParameter("groupName"));
        invite.setOwnerName(uri.getQueryParameter("ownerName"));
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_HOME, new DeepLinkDinnerBellInviteAction(invite), actionList);
        return actionList;
    }

    /**
     * Gets open app news feed action map.
     *
     * @return the open app news feed action map
     */
    static SparseArray<DeepLinkAction> getOpenAppNewsFeedActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_NEWSFEED, new DeepLinkOpenNewsFeedHomeAction(), actionList);
        return actionList;
    }

    /**
     * Gets order type action map.
     *
     * @param uri the uri
     * @return the order type action map
     */
    public static SparseArray<DeepLinkAction> getOrderTypeActionMap(Uri uri) {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        putStoreIdAndServiceMethodActionList(uri, actionList);
        return actionList;
    }

    /**
     * Gets tracker action map.
     *
     * @param uri the uri
     * @return the tracker action map
     */
    public static SparseArray<DeepLinkAction> getTrackerActionMap(Uri uri) {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        // isDeepLinkToTracker is true only when the Uri has no query parameters. The tracker
        // action is always stored under TYPE_SPLASH, even when neither uph nor oid was usable.
        DeepLinkTrackerActionBuilder deepLinkTrackerAction =
            getDeepLinkTrackerActionBuilder(
                uri.getQueryParameterNames().isEmpty(),
                uri.getQueryParameter("uph"),
                uri.getQueryParameter("oid"));

        addAction(
            DeepLinkManager.TYPE_SPLASH,
            deepLinkTrackerAction.createDeepLinkTrackerAction(),
            actionList
        );
        return actionList;
    }

    /**
     * Gets unenrolled page action map.
     *
     * @return the unenrolled page action map
     */
    static SparseArray<DeepLinkAction> getUnenrolledPageActionMap() {
        SparseArray<DeepLinkAction> actionList = new SparseArray<>();
        addAction(DeepLinkManager.TYPE_UNENROLLED, new DeepLinkOpenUnenrolledPageAction(), actionList);
        return actionList;
    }

    /**
     * Is app link boolean.
     *
     * @param uri the uri
     * @return the boolean
     */
    public static boolean isAppLink(@NonNull Uri uri) {
        return StringUtil.contains(uri.toString(), "nav_app");
    }

    /**
     * Is deeplink boolean.
     *
     * @param uri the uri
     * @return the boolean
     */
    public static boolean isDeeplink(@NonNull Uri uri) {
        // Matches the text anywhere in the full Uri string, so a query value that merely contains
        // "deep_link=true" also counts; isAppLink works the same way for "nav_app".
        return StringUtil.contains(uri.toString(), "deep_link=true");
    }

    /**
     * Only the first ordtype and storeId keys are read, each defaulting to "" when absent, while
     * every coupon key is looped over. Because addAction replaces by type, the first coupon fills
     * TYPE_HOME and the last coupon ends up in the other types. For example,
     * "?couponCode=A&couponCode2=B&storeId=77" gives a HOME dialog for A with store 77, and
     * carryout, wizard and add-coupon actions for B.
     */
    private static void putCouponActionList(Uri uri, SparseArray<DeepLinkAction> actionList) {
        List<String> couponKeyList = getKeyList("couponCode", uri);
        List<String> orderTypeKeyList = getKeyList("ordtype", uri);
        List<String> storeIdKeyList = getKeyList("storeId", uri);

        String orderType = "";
        if (!orderTypeKeyList.isEmpty()) {
            orderType = uri.getQueryParameter(orderTypeKeyList.get(0));
        }

        String storeId = "";
        if (!storeIdKeyList.isEmpty()) {
            storeId = uri.getQueryParameter(storeIdKeyList.get(0));
        }

        for (int i = 0; i < couponKeyList.size(); i++) {
            String coupon = uri.getQueryParameter(couponKeyList.get(i));
            if (i == 0) {
                if (StringUtil.isNotBlank(storeId)) {
                    addAction(DeepLinkManager.TYPE_HOME, new DeepLinkCouponShowDialogAction(orderType, storeId, coupon), actionList);
                }
                else {
                    addAction(DeepLinkManager.TYPE_HOME, new DeepLinkCouponShowDialogAction(orderType, null, coupon), actionList);
                }
            }
            // A store id adds both carryout and order settings. Without one, only an order type of
            // "Delivery" (any case) gets the order-settings step. Every coupon also gets an
            // add-coupon action.
            if(StringUtil.isNotBlank(storeId)) {
                addAction(DeepLinkManager.TYPE_CARRYOUT_ORDER, new DeepLinkCreateCarryoutOrderAction(storeId, coupon), actionList);
                addAction(DeepLinkManager.TYPE_COUPON_WIZARD, new DeepLinkShowOrderSettings(storeId, orderType, coupon), actionList);
            }
            else if(StringUtil.equalsIgnoreCase(orderType, "Delivery")) {
                addAction(DeepLinkManager.TYPE_COUPON_WIZARD, new DeepLinkShowOrderSettings(storeId, orderType, coupon), actionList);
            }
            addAction(DeepLinkManager.TYPE_CREATE_ORDER, new DeepLinkAddCouponAction(coupon), actionList);
        }
    }

    /**
     * Unlike putCouponActionList, order type and store id default to null here, and nothing is
     * added unless ordtype is non-blank. "?ordtype=Carryout" gives only the TYPE_SPLASH loader.
     * "?ordtype=Carryout&storeId=123" or "?ordtype=Delivery" also adds order settings under
     * TYPE_SERVICE_METHOD_SELECTED with an empty coupon code.
     */
    private static void putStoreIdAndServiceMethodActionList(Uri uri, SparseArray<DeepLinkAction> actionList) {
        List<String> orderTypeKeyList = getKeyList("ordtype", uri);
        List<String> storeIdKeyList = getKeyList("storeId", uri);

        String orderType = null;
        if (!orderTypeKeyList.isEmpty()) {
            orderType = uri.getQueryParameter(orderTypeKeyList.get(0));
        }

        String storeId = null;
        if (!storeIdKeyList.isEmpty()) {
            storeId = uri.getQueryParameter(storeIdKeyList.get(0));
        }

        if (StringUtil.isNotBlank(orderType)) {
            addAction(DeepLinkManager.TYPE_SPLASH, new DeepLinkStoreOrAddressLoaderAction(orderType), actionList);
            if (StringUtil.equalsIgnoreCase(orderType, "Delivery")
                || StringUtil.isNotBlank(storeId)) {
                addAction(
                    DeepLinkManager.TYPE_SERVICE_METHOD_SELECTED,
                    new DeepLinkShowOrderSettings(storeId, orderType, ""),
                    actionList
                );
            }
        }
    }
}
