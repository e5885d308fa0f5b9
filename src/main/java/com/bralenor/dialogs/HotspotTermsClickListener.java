/*
 * Sends a view click to one of three HotspotTermsDialogFragment handlers, chosen by the mode fixed
 * at construction, passing the fragment and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the fragment handler chosen by mode.
public final class HotspotTermsClickListener implements View.OnClickListener {
    public final int mode;
    public final HotspotTermsDialogFragment fragment;

    public HotspotTermsClickListener(HotspotTermsDialogFragment hotspotTermsDialogFragment, int n) {
        this.mode = n;
        this.fragment = hotspotTermsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Modes 0 and 1 go to accept and decline; any other value, such as 2 or -1, falls to
            // onCloseClick.
            default: {
                HotspotTermsDialogFragment.onCloseClick(this.fragment, view);
                break;
            }
            case 1: {
                HotspotTermsDialogFragment.onDeclineClick(this.fragment, view);
                break;
            }
            case 0: {
                HotspotTermsDialogFragment.onAcceptClick(this.fragment, view);
                break;
            }
        }
    }
}
