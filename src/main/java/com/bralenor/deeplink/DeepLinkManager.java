package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bralenor.activities.CheckoutActivity;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.deeplink.actions.DeepLinkAction;
import com.bralenor.deeplink.actions.DeepLinkAddCouponAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * The type Deep link manager.
 */
public class DeepLinkManager {

    /**
     * Tag passed to LogUtil so this class's log lines can be told apart.
     */
    private static final String TAG = DeepLinkManager.class.getSimpleName();

    /**
     * Type home int.
     */
    public static final int TYPE_HOME = 0;
    /**
     * Type create order int.
     */
    public static final int TYPE_CREATE_ORDER = 1;
    /**
     * Type splash int.
     */
    public static final int TYPE_SPLASH = 2;
    /**
     * Type service method selected int.
     */
    public static final int TYPE_SERVICE_METHOD_SELECTED = 3;
    /**
     * Type post login int.
     */
    public static final int TYPE_POST_LOGIN = 4;
    /**
     * Type login ui int.
     */
    public static final int TYPE_LOGIN_UI = 5;
    /**
     * Type coupon list load int.
     */
    public static final int TYPE_COUPON_LIST_LOAD = 6;
    /**
     * Type profile int.
     */
    public static final int TYPE_PROFILE = 7;
    /**
     * Type coupon wizard int.
     */
    public static final int TYPE_COUPON_WIZARD = 8;
    /**
     * Type carryout order int.
     */
    public static final int TYPE_CARRYOUT_ORDER = 9;
    /**
     * Type track order int.
     */
    public static final int TYPE_TRACK_ORDER = 10;
    /**
     * Type newsfeed int.
     */
    public static final int TYPE_NEWSFEED = 11;
    /**
     * Type coupon page int.
     */
    public static final int TYPE_COUPON_PAGE = 12;
    /**
     * Type unenrolled int.
     */
    public static final int TYPE_UNENROLLED = 13;
    /**
     * Type enrolled with points int.
     */
    public static final int TYPE_ENROLLED_WITH_POINTS = 14;
    /**
     * Type enrolled with rewards int.
     */
    public static final int TYPE_ENROLLED_WITH_REWARDS = 15;
    /**
     * Type category int.
     */
    public static final int TYPE_CATEGORY             = 16;

    /**
     * Defines an int enum of deep link action types.
     *
     * This is restricted to a set of values declared in this file.
     */
    @IntDef({TYPE_HOME, TYPE_CREATE_ORDER, TYPE_SPLASH, TYPE_SERVICE_METHOD_SELECTED, TYPE_POST_LOGIN, TYPE_LOGIN_UI,
            TYPE_COUPON_LIST_LOAD, TYPE_PROFILE, TYPE_COUPON_WIZARD, TYPE_CARRYOUT_ORDER, TYPE_TRACK_ORDER, TYPE_NEWSFEED,
            TYPE_COUPON_PAGE, TYPE_UNENROLLED, TYPE_ENROLLED_WITH_POINTS, TYPE_ENROLLED_WITH_REWARDS, TYPE_CATEGORY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}

    /**
     * Conversion parameters saved by setup. It stays null until setup gets a non-null uri, and
     * each later non-null uri swaps in a new map rather than changing this one.
     */
    private HashMap<String, String> mConversionDataMap;

    /**
     * The coupon deeplink from enum.
     */
    public enum CouponDeeplinkFrom {
        /**
         * Home coupon deeplink from.
         */
        HOME,
        /**
         * Store selection coupon deeplink from.
         */
        STORE_SELECTION,
        /**
         * Checkout coupon deeplink from.
         */
        CHECKOUT,
        /**
         * Profile coupon deeplink from.
         */
        PROFILE
    }

    /**
     * Pending actions keyed by ActionType. SparseArray keeps one action per key, so a second put
     * for the same type replaces the first. Setup may leave this null when the uri matches no
     * known shape.
     */
    private SparseArray<DeepLinkAction> mActionList;
    private static DeepLinkManager sInstance;

    private DeepLinkManager() { }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DeepLinkManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeepLinkManager();
        }
        return sInstance;
    }

    /**
     * Add action.
     *
     * @param type   the type
     * @param action the action
     */
    public void addAction(@ActionType int type, DeepLinkAction action) {
        // The list must already exist, created by clearActionList, setUpAndExecute or setup. An
        // action already stored for this type is overwritten.
        mActionList.put(type, action);
    }

    /**
     * Clear action list.
     */
    public void clearActionList() {
        mActionList = new SparseArray<>();
    }

    /**
     * Contains action boolean.
     *
     * @param type the type
     * @return the boolean
     */
    public boolean containsAction(@ActionType int type) {
        // A null list counts as holding no action.
        return mActionList != null && mActionList.get(type) != null;
    }

    /**
     * Contains pending action boolean.
     *
     * @return the boolean
     */
    public boolean containsPendingAction() {
        // True while any stored action has not yet been taken out with getAction.
        return mActionList != null && mActionList.size() > 0;
    }

    /**
     * Gets action.
     *
     * @param type the type
     * @return the action
     */
    public DeepLinkAction getAction(@ActionType int type) {
        // Taking an action removes it, so each action is handed out once. A second call for the
        // same type returns null.
        DeepLinkAction action = null;
        if (mActionList != null) {
            action = mActionList.get(type);
            mActionList.remove(type);
        }
        return action;
    }

    /**
     * Gets conversion data.
     *
     * @return the conversion data
     */
    public Map<String, String> getConversionData(){
        // Returns the stored map itself. It is null before setup has seen a non-null uri.
        return mConversionDataMap;
    }

    /**
     * Setup and execute.
     *
     * @param couponCode the coupon code
     * @param from       the from
     * @param activity   the activity
     */
    public void setUpAndExecute(@NonNull String couponCode, CouponDeeplinkFrom from, CheckoutActivity activity) {
        // from must not be null, because a switch on a null enum throws NullPointerException.
        switch (from) {
            case HOME:
            case STORE_SELECTION:
            case PROFILE:
                // Drops every pending action and keeps a single add-coupon action under
                // TYPE_CREATE_ORDER for when an order is created.
                mActionList = new SparseArray<>();
                mActionList.put(TYPE_CREATE_ORDER, new DeepLinkAddCouponAction(couponCode));
                break;
            case CHECKOUT:
                // Runs at once against the given activity and leaves any pending actions
                // untouched.
                DeepLinkAddCouponAction action = new DeepLinkAddCouponAction(couponCode);
                action.execute(activity);
                break;
        }
    }

    /**
     * Setup.
     *
     * @param uri the uri
     */
    public void setup(Uri uri) {
        // A null uri keeps the previous actions and conversion data.
        if (uri == null) {
            LogUtil.d(TAG, "uri is null");
        } else {
            // getActionMap returns null for an unmatched uri, which leaves no pending actions.
            mActionList = DeepLinkUriParser.getActionMap(uri);
            mConversionDataMap = DeepLinkUriParser.getConversionDataFromUri(uri);
        }
    }
}
