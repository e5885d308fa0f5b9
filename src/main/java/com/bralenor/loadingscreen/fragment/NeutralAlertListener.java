/*
 * Acts as both the neutral-button listener of a simple alert dialog and the continue listener of
 * the item-unavailable dialog. Each event goes to its own static HomeFragment handler, with the
 * fragment held since construction.
 */
package com.bralenor.loadingscreen.fragment;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.fragments.ItemUnavailableFragment;

public final class NeutralAlertListener implements SimpleAlertDialog.NeutralButtonListener, ItemUnavailableFragment.OnItemUnavailableClickListener {
    public final HomeFragment fragment;

    public NeutralAlertListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.NeutralButtonListener
    public final void onAlertNeutralButtonClicked() {
        HomeFragment.onProductSwapConfirmed(this.fragment);
    }

    @Override // com.bralenor.fragments.ItemUnavailableFragment.OnItemUnavailableClickListener
    public final void onDialogContinueClicked() {
        HomeFragment.onItemAvailabilityConfirmed(this.fragment);
    }
}
