package com.bralenor.views.checkout;

import android.view.View;

/**
 * Index 0 routes to the mandatory learn-more handler; any other index routes to the optional one.
 */
public final class ZeroContactClickRouter implements View.OnClickListener {
    public final int index;
    public final ZeroContactView view;

    public ZeroContactClickRouter(ZeroContactView instance, int i) {
        this.index = i;
        this.view = instance;
    }

    public final void onClick(View view) {
        int i = this.index;
        ZeroContactView zeroContactView = this.view;
        switch (i) {
            case 0:
                ZeroContactView.onMandatoryLearnMoreClick(zeroContactView, view);
                return;
            default:
                ZeroContactView.onOptionalLearnMoreClick(zeroContactView, view);
                return;
        }
    }
}
