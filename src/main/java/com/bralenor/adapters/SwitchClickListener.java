package com.bralenor.adapters;

import android.view.View;

import com.bralenor.dialogs.StoreInfoDialog;
import com.google.android.gms.maps.model.LatLng;

/**
 * A single click listener that sends each click to one of several static handlers chosen by kind.
 * Each kind casts target, payload and extra differently. The app constructs kind 3; the others
 * stand in SwitchClickListenerOtherCases (left out, README), and any other kind does nothing.
 */
public final class SwitchClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The three objects must match the types that kind expects. A mismatch throws
     * ClassCastException only when clicked, not here.
     */
    public SwitchClickListener(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public final Object payload;
    public final Object extra;
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                StoreInfoDialog.onLocationClicked((StoreInfoDialog)this.target, (LatLng)this.payload, (String)this.extra, view);
                return;
            }
            default:
                break;
        }
    }
}
