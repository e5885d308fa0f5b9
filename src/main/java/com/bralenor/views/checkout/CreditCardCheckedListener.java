package com.bralenor.views.checkout;

import android.widget.CompoundButton;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

/**
 * Captures the row, payment and CVV-required flag at creation, so the static handler receives them with
 * every toggle.
 */
public final class CreditCardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final boolean cvvRequired;
    public final CreditCardRowView rowView;
    public final CreditCardPayment payment;

    public CreditCardCheckedListener(CreditCardRowView view, CreditCardPayment payment, boolean cvvRequired) {
        this.rowView = view;
        this.cvvRequired = cvvRequired;
        this.payment = payment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CreditCardRowView.dispatchCreditCardRadioChecked(this.rowView, this.cvvRequired, this.payment, buttonView, isChecked);
    }
}
