/*
 * Routes a click on a store-locator list row to one of five static handlers on
 * LocatorStoresAdapter.ItemViewHolder. Each call passes the adapter, the store the row shows and
 * the clicked view. The int chosen at construction fixes which handler runs, so one instance
 * serves exactly one button of a row.
 */
package com.bralenor.carryout.adapter;

import android.view.View;

import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;

public final class LocatorStoreClickListener implements View.OnClickListener {
    public final LocatorStoresAdapter adapter;
    public final LocatorStore store;
    // Selects which store handler the click is dispatched to.
    public final int variant;

    public LocatorStoreClickListener(LocatorStoresAdapter locatorStoresAdapter, LocatorStore locatorStore, int variant) {
        this.variant = variant;
        this.adapter = locatorStoresAdapter;
        this.store = locatorStore;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        LocatorStoresAdapter adapter = this.adapter;
        LocatorStore store = this.store;
        // Values 0 to 3 pick a handler directly. Any other value, such as 4 or -1, falls to the
        // order handler, so a variant outside that range is not rejected.
        switch (variant) {
            case 0:
                LocatorStoresAdapter.ItemViewHolder.onStoreSelected(adapter, store, view);
                return;
            case 1:
                LocatorStoresAdapter.ItemViewHolder.onStoreDetailsClicked(adapter, store, view);
                return;
            case 2:
                LocatorStoresAdapter.ItemViewHolder.onStoreDirectionsClicked(adapter, store, view);
                return;
            case 3:
                LocatorStoresAdapter.ItemViewHolder.onStorePhoneClicked(adapter, store, view);
                return;
            default:
                LocatorStoresAdapter.ItemViewHolder.onStoreOrderClicked(adapter, store, view);
                return;
        }
    }
}
