package com.bralenor.views.checkout;

import android.view.View;

/**
 * Index 0 is the mandatory learn-more link and any other index the optional one. Both open the
 * learn-more page.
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
                zeroContactView.openZeroContactLearnMore();
                return;
            default:
                zeroContactView.openZeroContactLearnMore();
                return;
        }
    }
}
