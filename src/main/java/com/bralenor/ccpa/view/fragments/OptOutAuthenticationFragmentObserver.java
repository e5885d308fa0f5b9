/*
 * Routes an observed value to OptOutAuthenticationFragment's static handlers by kind: 0 sends a
 * kotlin Pair to handleAuthenticationStatus, and any other kind sends a Boolean to
 * updateSubmitButton.
 */
package com.bralenor.ccpa.view.fragments;

import androidx.lifecycle.Observer;

import kotlin.Pair;

/**
 * Observer that forwards changes to OptOutAuthenticationFragment, chosen by kind.
 */
public final class OptOutAuthenticationFragmentObserver implements Observer {
    public final OptOutAuthenticationFragment fragment;
    public final int kind;

    /**
     * kind is fixed for the object's life, so each observed stream needs its own instance with the
     * matching kind.
     */
    public OptOutAuthenticationFragmentObserver(OptOutAuthenticationFragment fragment2, int kind2) {
        this.kind = kind2;
        this.fragment = fragment2;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                OptOutAuthenticationFragment.handleAuthenticationStatus(this.fragment, (Pair) obj);
                return;
            default:
                OptOutAuthenticationFragment.updateSubmitButton(this.fragment, (Boolean) obj);
                return;
        }
    }
}
