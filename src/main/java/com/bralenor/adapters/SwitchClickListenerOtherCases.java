/*
 * Sends a view click to one static handler chosen by kind, passing three stored objects cast to
 * that handler's types, plus the view. Kinds 0, 1, 2 and 4 return from their own case. Kind 3 and
 * every other value leave the switch through the empty default and reach the phone tracker call
 * after it. The types are checked only on click, so a mismatched object throws ClassCastException
 * then.
 */
package com.bralenor.adapters;

import android.view.View;

import com.bralenor.MobileAppSession;
import com.bralenor.cart.CartCouponsViewDelegate;
import com.bralenor.cart.CartMainFragment;
import com.bralenor.dialogs.StoreInfoDialog;
import com.bralenor.tracker.fragment.PizzaAndMovieFragment;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.tracker.viewmodel.PizzaAndMovieViewModel;
import com.bralenor.views.LoyaltyFAQRowView;
import com.bralenor.views.LoyaltyHistoryRowView;
import com.google.android.gms.maps.model.LatLng;

import databinding.ActivityPhoneTrackerBinding;

/**
 * The kinds of SwitchClickListener that nothing in the app constructs, moved out of it unchanged;
 * left out of the build (README).
 *
 * A single click listener that sends each click to one of several static handlers chosen by kind.
 * Each kind casts target, payload and extra differently.
 */
public final class SwitchClickListenerOtherCases
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The kind is the last argument here, after the three objects, even though it is the first
     * field assigned.
     */
    public SwitchClickListenerOtherCases(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public final Object payload;
    public final Object extra;
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoyaltyFAQListAdapter.onFaqRowClicked((LoyaltyFAQListAdapter)this.target, (LoyaltyFAQListAdapter.LoyaltyFAQViewHolder)this.payload, (LoyaltyFAQRowView)this.extra, view);
                return;
            }
            case 1: {
                LoyaltyHistoryAdapter.onHistoryRowClicked((LoyaltyHistoryAdapter)this.target, (LoyaltyHistoryAdapter.LoyaltyHistoryViewHolder)this.payload, (LoyaltyHistoryRowView)this.extra, view);
                return;
            }
            case 2: {
                CartCouponsViewDelegate.onCokeUpsellClick((CartMainFragment)this.target, (CartCouponsViewDelegate)this.payload, (String)this.extra, view);
                return;
            }
            case 4: {
                // In kind 4 the target is a String, with the fragment in payload and its view
                // model in extra.
                PizzaAndMovieFragment.onRedeemClicked((String)this.target, (PizzaAndMovieFragment)this.payload, (PizzaAndMovieViewModel)this.extra, view);
                return;
            }
            default: 
        }
        // Runs for kind 3, for any kind above 4 and for negative kinds, since none of these has a
        // case.
        PhoneTrackerActivity.onTrackOrderClick((PhoneTrackerActivity)this.target, (ActivityPhoneTrackerBinding)this.payload, (MobileAppSession)this.extra, view);
    }
}
