package com.bralenor.views.checkout;

import android.view.View;

/**
 * Index 0 opens the custom tip editor and any other index confirms it; onAfterViews uses 0 for the
 * custom button and 1 for the arrow.
 */
public final class TipsClickRouter implements View.OnClickListener {
    public final int index;
    public final TipsAtCheckoutView view;

    public TipsClickRouter(TipsAtCheckoutView instance, int i) {
        this.index = i;
        this.view = instance;
    }

    public final void onClick(View view) {
        int i = this.index;
        TipsAtCheckoutView tipsAtCheckoutView = this.view;
        switch (i) {
            case 0:
                TipsAtCheckoutView.openCustomTip(tipsAtCheckoutView, view);
                return;
            default:
                TipsAtCheckoutView.confirmCustomTip(tipsAtCheckoutView, view);
                return;
        }
    }
}
