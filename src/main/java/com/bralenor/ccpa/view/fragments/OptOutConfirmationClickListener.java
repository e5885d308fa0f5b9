/*
 * Sends a click on any view to OptOutConfirmationFragment's static handlers by kind: 0 goes to
 * onPrivacyPolicyClick and every other kind to onRestartAppClick, each receiving the clicked view.
 */
package com.bralenor.ccpa.view.fragments;

import android.view.View;

/**
 * Click listener that forwards clicks to OptOutConfirmationFragment, chosen by kind.
 */
public final class OptOutConfirmationClickListener implements View.OnClickListener {
    public final OptOutConfirmationFragment fragment;
    public final int kind;

    public OptOutConfirmationClickListener(OptOutConfirmationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OptOutConfirmationFragment.onPrivacyPolicyClick(this.fragment, view);
                return;
            // Any kind besides 0 falls through to this branch, including negative values.
            default:
                OptOutConfirmationFragment.onRestartAppClick(this.fragment, view);
                return;
        }
    }
}
