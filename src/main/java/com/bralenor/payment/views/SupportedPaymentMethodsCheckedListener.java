/*
 * Forwards checked-state changes from compound buttons in SupportedPaymentMethodsView to one of
 * two static handlers, passing the button and its new state through unchanged.
 */
package com.bralenor.payment.views;

import android.widget.CompoundButton;

public final class SupportedPaymentMethodsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SupportedPaymentMethodsView view;

    public SupportedPaymentMethodsCheckedListener(SupportedPaymentMethodsView supportedPaymentMethodsView, int i) {
        this.kind = i;
        this.view = supportedPaymentMethodsView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        SupportedPaymentMethodsView supportedPaymentMethodsView = this.view;
        // Kind 0 takes the wowPlus radio-button path and any other kind goes to the wowPlus
        // checkbox handler, so the same class serves both widgets.
        switch (i) {
            case 0:
                SupportedPaymentMethodsView.onWowPlusRadioChanged(supportedPaymentMethodsView, compoundButton, z);
                return;
            default:
                SupportedPaymentMethodsView.onWowPlusCheckboxChanged(supportedPaymentMethodsView, compoundButton, z);
                return;
        }
    }
}
