/*
 * Sends a view click to one of three ProductDetailsPopUp handlers, chosen by the mode fixed at
 * construction, passing the pop-up and the view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the pop-up handler chosen by mode.
public final class ProductDetailsClickListener implements View.OnClickListener {
    public final int mode;
    public final ProductDetailsPopUp popUp;

    public ProductDetailsClickListener(ProductDetailsPopUp productDetailsPopUp, int n) {
        this.mode = n;
        this.popUp = productDetailsPopUp;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Mode 0 closes and mode 1 adds to cart; any other value, such as 2, opens
            // customization.
            default: {
                ProductDetailsPopUp.onCustomizeClick(this.popUp, view);
                break;
            }
            case 1: {
                ProductDetailsPopUp.onAddToCartClick(this.popUp, view);
                break;
            }
            case 0: {
                ProductDetailsPopUp.onCloseClick(this.popUp, view);
            }
        }
    }
}
