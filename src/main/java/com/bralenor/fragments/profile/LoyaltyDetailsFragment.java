/*
 * Shows the customer's vested and pending loyalty points and wires four entries: redeem, how it
 * works, questions, and activate. Each entry gets a click listener built with this fragment and
 * the entry's index. Point balances and the activate entry's visibility are refreshed by
 * updateLoyaltyViews, which runs once the views exist and again whenever the host calls it.
 * Redeeming is passed to the host activity, the questions screen goes to the back stack listener,
 * and the other two entries open the info dialog with different types.
 */
package com.bralenor.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.views.LoyaltyMicroWidget;
import com.vallerel.R;

/**
 * The loyalty program in the profile: the customer's vested and pending points, redeeming them,
 * how the program works, its questions, and activating the account. The info dialog's host calls
 * {@link #updateLoyaltyViews()} when the dialog closes.
 */
public class LoyaltyDetailsFragment extends BaseFragment {
    /**
     * An id's position in this array is the index handed to its click listener together with the
     * fragment.
     */
    private static final int[] VIEWS = {R.id.loyalty_details_redeem, R.id.loyalty_details_how_it_works,
            R.id.loyalty_details_faq, R.id.loyalty_details_activate};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_details, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        for (int kind = 0; kind < VIEWS.length; kind++) {
            getViewById(VIEWS[kind]).setOnClickListener(new LoyaltyDetailsClickListener(this, kind));
        }
        // Fills the points and the activate entry as soon as the listeners are set.
        updateLoyaltyViews();
    }

    public void updateLoyaltyViews() {
        // A missing CustomerLoyalty shows 0 vested and 0 pending points instead of failing; for
        // example, a customer with no loyalty record sees two zeros.
        CustomerLoyalty loyalty = mSession.getLoyaltyData().getCustomerLoyalty();
        int vested = loyalty == null ? 0 : loyalty.getVestedPointBalance();
        int pending = loyalty == null ? 0 : loyalty.getPendingPointBalance();
        ((TextView) getViewById(R.id.loyalty_details_points)).setText(getString(R.string.loyalty_details_points, vested));
        ((TextView) getViewById(R.id.loyalty_details_pending)).setText(getString(R.string.loyalty_details_pending, pending));
        // the SDK keeps a customer not enrolled as loyalty data without an active account
        getViewById(R.id.loyalty_details_activate).setVisibility(
                DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty() ? View.GONE : View.VISIBLE);
    }

    private void showInfo(LoyaltyInfoDialog.InfoType type) {
        // The dialog goes on the parent fragment manager, so it belongs to the host rather than to
        // this fragment.
        LoyaltyInfoDialog.newInstance(type).show(getParentFragmentManager(), LoyaltyInfoDialog.TAG);
    }

    /** Redeeming goes through the host, as the loyalty widget's redeem button does. */
    public static void onFirstViewClicked(LoyaltyDetailsFragment fragment, View view) {
        // A host that does not implement the widget listener simply ignores the tap.
        if (fragment.getActivity() instanceof LoyaltyMicroWidget.LoyaltyWidgetListener) {
            ((LoyaltyMicroWidget.LoyaltyWidgetListener) fragment.getActivity()).onRedeemButtonClick();
        }
    }

    public static void onSecondViewClicked(LoyaltyDetailsFragment fragment, View view) {
        fragment.showInfo(LoyaltyInfoDialog.InfoType.INFO);
    }

    public static void onThirdViewClicked(LoyaltyDetailsFragment fragment, View view) {
        // mUpdateFragmentListener comes from BaseFragment; when it is null, the questions screen
        // is not opened.
        if (fragment.mUpdateFragmentListener != null) {
            fragment.mUpdateFragmentListener.onUpdateFragmentToBackStack(new LoyaltyFAQFragment(), "LoyaltyFAQFragment");
        }
    }

    public static void onFourthViewClicked(LoyaltyDetailsFragment fragment, View view) {
        fragment.showInfo(LoyaltyInfoDialog.InfoType.ACTIVATE);
    }
}
