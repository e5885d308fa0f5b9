package com.bralenor.StoreLocator.activity;

import android.view.View;

import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.fragments.address.AddressTypeFragment;
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.product.menu.activites.MenuActivity;

/**
 * One listener shared by many screens: index picks the static handler, and target must be of the
 * type that case casts to. A mismatch is not caught here; it throws ClassCastException on the
 * click.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    /**
     * The target is stored untyped; its type is only checked by the cast in onClick.
     */
    public DispatchingClickListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Indices are positional and callers pass these literal ints, so renumbering or reordering
        // cases reroutes existing buttons. Add new cases before default. The app constructs indices
        // 0, 1, 11, 21, 23 and 24; the others stand in DispatchingClickListenerOtherCases (left out,
        // README), and any other index does nothing.
        switch (index) {
            // Used by the continue button of StoreLocatorDeliveryActivitySL.
            case 0:
                StoreLocatorDeliveryActivitySL.onContinueClick((StoreLocatorDeliveryActivitySL)target, view);
                return;
            case 1:
                AddressActivity.onAddressClick((AddressActivity)target, view);
                return;
            case 11:
                AddressTypeFragment.onAddressTypeClick((AddressTypeFragment)target, view);
                return;
            case 21:
                // Target is a String and, unlike every other case, is passed after the view.
                NoCheeseNoSauceDialogFragment.onDontShowAgainClicked(view, (String) target);
                return;
            case 23:
                FlavorListActivity.onFlavorItemClick((FlavorListActivity)target, view);
                return;
            case 24:
                MenuActivity.onCartIconClicked((MenuActivity)target, view);
                return;
            default:
                break;
        }
    }
}
