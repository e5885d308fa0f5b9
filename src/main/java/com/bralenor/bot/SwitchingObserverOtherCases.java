/*
 * Hands a changed value to a static handler chosen by an integer selector. Each case casts the
 * target and the value to the types that handler takes and calls it with both. The caller's
 * selector, target and value must agree, because a mismatched pair fails at the cast with a
 * ClassCastException before any handler runs.
 */
package com.bralenor.bot;

import com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment;
import com.bralenor.common.kt.BaseActivity;
import com.bralenor.common.kt.LoadingDialogStatus;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.config.networklogs.fragments.AnalyticsLogsFragment;
import com.bralenor.dialogs.WowPlusInfoDialog;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.fragments.CartFragment;
import com.bralenor.fragments.checkout.AnonymousCheckoutFragment;
import com.bralenor.fragments.checkout.ProfiledCheckoutFragment;
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea;
import com.bralenor.fragments.profile.SavedPaymentFragment;
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment;
import com.bralenor.fragments.tracker.TrackerWebFragment;
import com.bralenor.product.menu.fragment.MenuPOIFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.tracker.fragment.DeliveryInsuranceFragment;
import com.bralenor.tracker.main.StoreAddressDelegate;
import java.util.List;
import kotlin.Pair;

/**
 * The selectors of SwitchingObserver that nothing in the app constructs, moved out of it: they
 * call static bridges that the named screens do not have. Left out of the build (README). Any
 * selector not listed, including negatives, falls to the store address delegate.
 */
final class SwitchingObserverOtherCases {
    /**
     * target is the screen or delegate to update and value the new data; a null target or value
     * passes each cast unchanged and reaches the handler as null.
     */
    static void onChanged(int selector, Object target, Object value) {
        // Selectors 1, 5 and 14 have no case of their own, so like values above 17 they reach the
        // default; for example, selector 5 with a StoreAddressDelegate and a StoreProfile shows a
        // store address.
        switch (selector) {
            case 0: {
                // The bot screen's loading status arrives as a bare LoadingDataStatus, not wrapped
                // in a Pair like several other cases.
                BotActivity.handleLoadingStatus((BotActivity) target, (LoadingDataStatus) value);
                break;
            }
            case 2: {
                // Pair here is kotlin.Pair used as a raw type, so its element types are not
                // checked by this cast.
                OptOutSubmissionFragment.onOptOutResponse((OptOutSubmissionFragment) target, (Pair) value);
                break;
            }
            case 3: {
                BaseActivity.onLoadingDialogStatusChanged((BaseActivity) target, (LoadingDialogStatus) value);
                break;
            }
            case 4: {
                AnalyticsLogsFragment.showLogs((AnalyticsLogsFragment) target, (List) value);
                break;
            }
            case 6: {
                WowPlusInfoDialog.handleLoadingState((WowPlusInfoDialog) target, (Pair) value);
                break;
            }
            case 7: {
                CartFragment.onCokeUpsellLoadStatusChanged((CartFragment) target, (Pair) value);
                break;
            }
            case 8: {
                // Selectors 8 and 9 send the same kind of Boolean driver-safety value to the
                // anonymous and the profiled checkout screens respectively.
                AnonymousCheckoutFragment.onDriverSafetyChanged((AnonymousCheckoutFragment) target, (Boolean) value);
                break;
            }
            case 9: {
                ProfiledCheckoutFragment.handleDriverSafety((ProfiledCheckoutFragment) target, (Boolean) value);
                break;
            }
            case 10: {
                GoogleMapFragmentPickUpAlsea.handleLocateStoresStatus((GoogleMapFragmentPickUpAlsea) target, (Pair) value);
                break;
            }
            case 11: {
                SavedPaymentFragment.onPaymentsLoaded((SavedPaymentFragment) target, (Pair) value);
                break;
            }
            case 12: {
                // Selectors 12, 13 and 17 all carry a TrackerOrderStatus to different tracker
                // screens, so only the selector decides which screen reacts.
                TrackerHotspotInfoFragment.onTrackerStatusChanged((TrackerHotspotInfoFragment) target, (TrackerOrderStatus) value);
                break;
            }
            case 13: {
                TrackerWebFragment.updateStatusFor((TrackerWebFragment) target, (TrackerOrderStatus) value);
                break;
            }
            case 15: {
                // The product count arrives as a String, not as a number.
                MenuPOIFragment.onProductCountChanged((MenuPOIFragment) target, (String) value);
                break;
            }
            case 16: {
                TrackerDucFragment.onStoreProfileLoaded((TrackerDucFragment) target, (StoreProfile) value);
                break;
            }
            case 17: {
                DeliveryInsuranceFragment.onTrackerStatusChanged((DeliveryInsuranceFragment) target, (TrackerOrderStatus) value);
                break;
            }
            default: {
                // Anything unmatched is cast to StoreAddressDelegate and StoreProfile, so a
                // selector meant for another screen but absent above fails here at the cast.
                StoreAddressDelegate.showStoreAddress((StoreAddressDelegate) target, (StoreProfile) value);
                break;
            }
        }
    }
}
