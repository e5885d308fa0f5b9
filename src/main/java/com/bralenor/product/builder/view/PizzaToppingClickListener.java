/*
 * Click listener that chooses by kind and also hands the stored PizzaToppingView.Listener to the
 * handler. Kind 0 calls onPrimaryListenerClick and any other value calls onSecondaryListenerClick.
 * The listener is passed on as given, with no null check here.
 */
package com.bralenor.product.builder.view;

import android.view.View;

public final class PizzaToppingClickListener implements View.OnClickListener {
    public final int kind;
    public final PizzaToppingView toppingView;
    public final PizzaToppingView.Listener listener;

    public PizzaToppingClickListener(PizzaToppingView toppingView, PizzaToppingView.Listener listener, int kind) {
        this.kind = kind;
        this.toppingView = toppingView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PizzaToppingView.onPrimaryListenerClick(this.toppingView, this.listener, view);
                return;
            default:
                PizzaToppingView.onSecondaryListenerClick(this.toppingView, this.listener, view);
                return;
        }
    }
}
