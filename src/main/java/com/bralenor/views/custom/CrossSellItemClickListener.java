/*
 * Forwards a click to one of two static handlers of the cross-sell item view, picked by the type
 * given at construction.
 */
package com.bralenor.views.custom;

import android.view.View;

public final class CrossSellItemClickListener implements View.OnClickListener {
    public final int type;
    public final CrossSellItemView itemView;

    public CrossSellItemClickListener(CrossSellItemView crossSellItemView, int i) {
        this.type = i;
        this.itemView = crossSellItemView;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to the root handler; every other value goes to the button handler.
        switch (this.type) {
            case 0:
                CrossSellItemView.onRootClick(this.itemView, view);
                return;
            default:
                CrossSellItemView.onButtonClick(this.itemView, view);
                return;
        }
    }
}
