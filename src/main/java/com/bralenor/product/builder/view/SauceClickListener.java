/*
 * Click listener that maps kind to one SauceView action on the held view. Kind 0 increases and 1
 * reduces. Kind 2 decrements and 3 increments the whole amount. Any other value toggles whether
 * the whole sauce is added. The clicked View is passed to each handler.
 */
package com.bralenor.product.builder.view;

import android.view.View;

public final class SauceClickListener implements View.OnClickListener {
    public final int kind;
    public final SauceView sauceView;

    public SauceClickListener(SauceView sauceView, int kind) {
        this.kind = kind;
        this.sauceView = sauceView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SauceView sauceView = this.sauceView;
        switch (kind) {
            case 0:
                SauceView.increaseButtonClick(sauceView, view);
                return;
            case 1:
                SauceView.reduceButtonClick(sauceView, view);
                return;
            case 2:
                SauceView.decrementWholeAmount(sauceView, view);
                return;
            case 3:
                SauceView.incrementWholeAmount(sauceView, view);
                return;
            default:
                SauceView.toggleWholeSauceAdded(sauceView, view);
                return;
        }
    }
}
