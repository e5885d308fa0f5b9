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
        int n = this.mode;
        HotspotTermsDialogFragment hotspotTermsDialogFragment = this.fragment;
        // Mode 0 accepts the terms and 1 declines them. Every other value closes the fragment, so
        // an unknown mode silently closes it.
        switch (n) {
            default: {
                HotspotTermsDialogFragment.onCloseClick(hotspotTermsDialogFragment, view);
                break;
            }
            case 1: {
                HotspotTermsDialogFragment.onDeclineClick(hotspotTermsDialogFragment, view);
                break;
            }
            case 0: {
                HotspotTermsDialogFragment.onAcceptClick(hotspotTermsDialogFragment, view);
                break;
            }
        }
    }
}
