/*
 * Click listener that forwards each click, with the fragment and the clicked view, to one of two
 * static TrackerDucFragment handlers.
 */
package com.bralenor.storecheckin.duc.fragments;

import android.view.View;

public final class TrackerDucClickListener implements View.OnClickListener {
    public final TrackerDucFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int switching;

    public TrackerDucClickListener(TrackerDucFragment trackerDucFragment, int index) {
        this.switching = index;
        this.fragment = trackerDucFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes to onNavigationClicked$lambda$5; any other index, not only 1, goes to
        // onImHereClicked$lambda$1.
        switch (this.switching) {
            case 0:
                TrackerDucFragment.onNavigationClicked$lambda$5(this.fragment, view);
                return;
            default:
                TrackerDucFragment.onImHereClicked$lambda$1(this.fragment, view);
                return;
        }
    }
}
