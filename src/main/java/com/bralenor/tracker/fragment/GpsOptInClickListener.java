/*
 * Routes clicks in GpsOptInFragment to its terms, opt-in or not-now handler, passing the fragment
 * and the clicked view. The constructor id decides which.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class GpsOptInClickListener implements View.OnClickListener {
    public final int id;
    public final GpsOptInFragment fragment;

    public GpsOptInClickListener(GpsOptInFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        GpsOptInFragment fragment = this.fragment;
        // Id 0 runs onTermsClicked and 1 runs onOptInClick. Any other id, such as 2 or -3, runs
        // onNotNowClick.
        switch (id) {
            case 0:
                GpsOptInFragment.onTermsClicked(fragment, view);
                return;
            case 1:
                GpsOptInFragment.onOptInClick(fragment, view);
                return;
            default:
                GpsOptInFragment.onNotNowClick(fragment, view);
                return;
        }
    }
}
