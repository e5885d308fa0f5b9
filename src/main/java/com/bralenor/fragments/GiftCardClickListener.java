/*
 * Lets one OnClickListener class serve several views of AddGiftCardFragment. The action code fixed
 * at construction picks which static handler receives the fragment and the clicked view.
 */
package com.bralenor.fragments;

import android.view.View;

public final class GiftCardClickListener implements android.view.View.OnClickListener {

    public GiftCardClickListener(AddGiftCardFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 4 map to the first through fifth handlers. Any other value, such as 5 or -1,
        // reaches the default and calls onSixthViewClicked.
        switch (this.action) {
            case 0:
                AddGiftCardFragment.onFirstViewClicked(this.fragment, view);
                return;
            case 1:
                AddGiftCardFragment.onSecondViewClicked(this.fragment, view);
                return;
            case 2:
                AddGiftCardFragment.onThirdViewClicked(this.fragment, view);
                return;
            default:
                AddGiftCardFragment.onSixthViewClicked(this.fragment, view);
                return;
            case 4:
                AddGiftCardFragment.onFifthViewClicked(this.fragment, view);
                return;
            case 3:
                AddGiftCardFragment.onFourthViewClicked(this.fragment, view);
                return;
        }
    }

    public final int action;
    public final AddGiftCardFragment fragment;
}
