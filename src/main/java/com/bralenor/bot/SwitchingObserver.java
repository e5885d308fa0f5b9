package com.bralenor.bot;

import androidx.lifecycle.Observer;

import com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment;
import com.bralenor.common.kt.BaseActivity;
import com.bralenor.common.kt.LoadingDialogStatus;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.config.networklogs.fragments.AnalyticsLogsFragment;
import com.bralenor.dialogs.LoyaltyInfoDialog;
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
import com.bralenor.product.menu.activites.MenuActivity;
import com.bralenor.product.menu.fragment.MenuPOIFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.tracker.fragment.DeliveryInsuranceFragment;
import com.bralenor.tracker.main.StoreAddressDelegate;

import java.util.List;

import kotlin.Pair;

/**
 * One Observer class shared by many screens. The selector picks the static handler and fixes the
 * expected types of the target and the value; a mismatch fails at the cast when a value arrives.
 * Selector 1 is the bot sign-in dialog. Any selector not listed, including negatives, falls to the
 * store address delegate.
 */
public final class SwitchingObserver implements Observer {
    public final int selector;
    public final Object target;

    public SwitchingObserver(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int selector = this.selector;
        Object target = this.target;
        // New cases need a selector that is not already used. The default branch cannot be reused
        // without moving StoreAddressDelegate to an explicit case.
        switch (selector) {
            case 0: {
                BotActivity.handleLoadingStatus((BotActivity) target, (LoadingDataStatus) value);
                break;
            }
            case 1: {
                BotSignInDialogFragment.onLoginStateChanged((BotSignInDialogFragment) target, (Pair) value);
                break;
            }
            case 2: {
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
            case 5: {
                LoyaltyInfoDialog.handleLoadingState((LoyaltyInfoDialog) target, (Pair) value);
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
                TrackerHotspotInfoFragment.onTrackerStatusChanged((TrackerHotspotInfoFragment) target, (TrackerOrderStatus) value);
                break;
            }
            case 13: {
                TrackerWebFragment.updateStatusFor((TrackerWebFragment) target, (TrackerOrderStatus) value);
                break;
            }
            case 14: {
                MenuActivity.onGoToCartChanged((MenuActivity) target, (Boolean) value);
                break;
            }
            case 15: {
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
                StoreAddressDelegate.showStoreAddress((StoreAddressDelegate) target, (StoreProfile) value);
                break;
            }
        }
    }
}
