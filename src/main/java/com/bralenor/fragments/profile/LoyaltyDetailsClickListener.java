/*
 * Forwards a view click, with the clicked view, to one of four static handlers on
 * LoyaltyDetailsFragment, so a single listener class serves several views and the kind fixed at
 * construction picks the handler.
 */
package com.bralenor.fragments.profile;

import android.view.View;

public final class LoyaltyDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final LoyaltyDetailsFragment fragment;

    public LoyaltyDetailsClickListener(LoyaltyDetailsFragment loyaltyDetailsFragment, int kind) {
        this.kind = kind;
        this.fragment = loyaltyDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 have their own handler; any other value, such as 3 or -1, reaches the
        // fourth.
        switch (this.kind) {
            case 0:
                LoyaltyDetailsFragment.onFirstViewClicked(this.fragment, view);
                return;
            case 1:
                LoyaltyDetailsFragment.onSecondViewClicked(this.fragment, view);
                return;
            case 2:
                LoyaltyDetailsFragment.onThirdViewClicked(this.fragment, view);
                return;
            default:
                LoyaltyDetailsFragment.onFourthViewClicked(this.fragment, view);
                return;
        }
    }
}
