/*
 * Routes clicks from two views into TipsAtCheckoutView by the index given at construction: 0 opens
 * the custom tip editor, and any other index confirms it.
 */
package com.bralenor.views.checkout;

import android.view.View;

public final class TipsClickRouter implements View.OnClickListener {
    public final int index;
    public final TipsAtCheckoutView view;

    public TipsClickRouter(TipsAtCheckoutView instance, int i) {
        this.index = i;
        this.view = instance;
    }

    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                TipsAtCheckoutView.openCustomTip(this.view, view);
                return;
            default:
                TipsAtCheckoutView.confirmCustomTip(this.view, view);
                return;
        }
    }
}
