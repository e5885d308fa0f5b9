/*
 * Routes an observed value to OptOut2FAFragment by kind: 0 passes a kotlin Pair to
 * handleVerificationStatus, and any other kind treats the value as a Boolean for
 * updateSubmitButton.
 */
package com.bralenor.ccpa.view.fragments;

import androidx.lifecycle.Observer;

import kotlin.Pair;

/**
 * Observer that forwards changes to OptOut2FAFragment, chosen by kind.
 */
public final class OptOut2FAFragmentObserver implements Observer {
    public final OptOut2FAFragment fragment;
    public final int kind;

    public OptOut2FAFragmentObserver(OptOut2FAFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.handleVerificationStatus((Pair) obj);
                return;
            // Catches every nonzero kind, so a non-Boolean value here fails the cast.
            default:
                this.fragment.updateSubmitButton((Boolean) obj);
                return;
        }
    }
}
