/*
 * Provides one click listener class for several unrelated screens. The index picks one static
 * handler from the introductory dialog, the GPS opt-in fragment's phone watcher, the phone tracker
 * activity and its phone watcher, or PhoneTextWatcherV2. The index is the only state kept, so each
 * handler receives only the clicked view.
 */
package com.bralenor.quicklinks.dialog;

import android.view.View;

import com.bralenor.tracker.fragment.GpsOptInFragment$phoneTextWatcher$1;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity$phoneTextWatcher$1;
import com.bralenor.utils.PhoneTextWatcherV2;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int index;

    public MultiTargetClickListener(int index) {
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        // Cases 0 to 6 each name one handler; 7 and any other index, including negative ones, fall
        // to PhoneTextWatcherV2's error action, so a mistyped index sends the click there without
        // any error.
        switch (index) {
            case 0:
                QuickLinksIntroductoryDialog.onNoOpClick(view);
                break;
            case 1:
                GpsOptInFragment$phoneTextWatcher$1.ignoreFirstView(view);
                break;
            case 2:
                GpsOptInFragment$phoneTextWatcher$1.ignoreSecondView(view);
                break;
            case 3:
                PhoneTrackerActivity.onEmptyClick(view);
                break;
            case 4:
                // Indices 4, 5 and 6 all target the phone tracker's watcher, one for each dialog
                // it dismisses.
                PhoneTrackerActivity$phoneTextWatcher$1.dismissCountryCodeDialog(view);
                break;
            case 5:
                PhoneTrackerActivity$phoneTextWatcher$1.dismissLeadingOneDialog(view);
                break;
            case 6:
                PhoneTrackerActivity$phoneTextWatcher$1.dismissDigitLimitDialog(view);
                break;
            default:
                PhoneTextWatcherV2.onErrorActionClicked(view);
                break;
        }
    }
}
