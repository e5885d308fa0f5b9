/*
 * Sends clicks to OptOutInfoFragment's static handlers by kind, 0 to onProceedClick and anything
 * else to onNoClick, passing the CCPAOptOutViewModel held here rather than a fragment.
 */
package com.bralenor.ccpa.view.fragments;

import android.view.View;

import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel;

/**
 * Click listener that forwards clicks to OptOutInfoFragment, chosen by kind.
 */
public final class OptOutInfoClickListener implements View.OnClickListener {
    public final CCPAOptOutViewModel model;
    public final int kind;

    /**
     * The listener keeps only the view model, so the handlers receive just it and the clicked
     * view.
     */
    public OptOutInfoClickListener(CCPAOptOutViewModel viewModel, int i) {
        this.kind = i;
        this.model = viewModel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OptOutInfoFragment.onProceedClick(this.model, view);
                return;
            default:
                OptOutInfoFragment.onNoClick(this.model, view);
                return;
        }
    }
}
