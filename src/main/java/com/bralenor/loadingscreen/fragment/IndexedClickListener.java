/*
 * Sends a view click to one of sixteen static HomeFragment handlers, picked by the index given at
 * construction, so one listener class can serve many different buttons. The listener holds only
 * the fragment and the index, and passes the fragment and the clicked view to the chosen handler.
 */
package com.bralenor.loadingscreen.fragment;

import android.view.View;

/** Click listener that forwards to the HomeFragment handler chosen by index. */
public final class IndexedClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction. Values 0 through 14 select the matching case below; any other value,
     * including negatives, goes to the join-now handler.
     */
    public final int index;
    public final HomeFragment fragment;

    public IndexedClickListener(HomeFragment homeFragment, int i) {
        this.index = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        HomeFragment homeFragment = this.fragment;
        // For example, an index of 5 calls onSignInTapped(fragment, view), while an index of 15 or
        // -1 falls through to the default branch.
        switch (i) {
            case 0:
                HomeFragment.onCarryoutPreviousOrderClick(homeFragment, view);
                return;
            case 1:
                HomeFragment.onDeliveryPreviousOrderClick(homeFragment, view);
                return;
            case 2:
                HomeFragment.onYourOrdersClick(homeFragment, view);
                return;
            case 3:
                HomeFragment.onContactlessClick(homeFragment, view);
                return;
            case 4:
                HomeFragment.onRegisterClick(homeFragment, view);
                return;
            case 5:
                HomeFragment.onSignInTapped(homeFragment, view);
                return;
            case 6:
                HomeFragment.onContinueAsGuestClick(homeFragment, view);
                return;
            case 7:
                HomeFragment.onReorderClick(homeFragment, view);
                return;
            case 8:
                HomeFragment.onEasyOrderBoxClick(homeFragment, view);
                return;
            case 9:
                HomeFragment.onRecentOrdersClick(homeFragment, view);
                return;
            case 10:
                HomeFragment.onSignInExperimentClick(homeFragment, view);
                return;
            case 11:
                HomeFragment.onCarryoutClick(homeFragment, view);
                return;
            case 12:
                HomeFragment.onDeliveryClick(homeFragment, view);
                return;
            case 13:
                HomeFragment.onHotspotClick(homeFragment, view);
                return;
            case 14:
                HomeFragment.onSignInButtonTapped(homeFragment, view);
                return;
            default:
                HomeFragment.onJoinNowClick(homeFragment, view);
                return;
        }
    }
}
