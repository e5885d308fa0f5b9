/*
 * Click listener for PizzaToppingView: kind 0 runs onPrimaryClick and any other value runs
 * onSecondaryClick, each given the held view and the clicked View.
 */
package com.bralenor.product.builder.view;

import android.view.View;

public final class PizzaToppingActionClickListener implements View.OnClickListener {
    public final int kind;
    public final PizzaToppingView toppingView;

    public PizzaToppingActionClickListener(PizzaToppingView toppingView, int kind) {
        this.kind = kind;
        this.toppingView = toppingView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PizzaToppingView.onPrimaryClick(this.toppingView, view);
                return;
            default:
                PizzaToppingView.onSecondaryClick(this.toppingView, view);
                return;
        }
    }
}
