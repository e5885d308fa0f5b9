/*
 * Routes a view click to a static handler on one of three adapters, chosen by kind: 0 goes to the
 * saved-payment handler, 1 to the bottom-sheet handler, and any other value falls through to the
 * saved-address handler. Adapter and payload are cast to that handler's types, so they must match
 * the kind.
 */
package com.bralenor.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterClickListener
implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public AdapterClickListener(RecyclerView.Adapter adapter, Object payload, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.payload = payload;
    }

    public final Object payload;
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SavedPaymentAdapter.handleSavedPaymentClick((SavedPaymentAdapter)this.adapter, (SavedPaymentAdapter.SavedPaymentViewHolder)this.payload, view);
                return;
            }
            case 1: {
                BottomSheetAdapter.onItemClicked((BottomSheetAdapter)this.adapter, (String)this.payload, view);
                return;
            }
            default: 
        }
        SavedAddressAdapter.onSavedAddressClicked((SavedAddressAdapter)this.adapter, (SavedAddressAdapter.SavedAddressViewHolder)this.payload, view);
    }
}
