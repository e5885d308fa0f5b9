/*
 * Routes PaymentFragment LiveData values by type: 0 passes a SupportedPaymentMethodsState to
 * handleSupportedMethodsState, and any other value passes a Boolean to
 * handleCreditCardTimeoutFired.
 */
package com.bralenor.fragments.checkout;

import androidx.lifecycle.Observer;

import com.bralenor.payment.SupportedPaymentMethodsState;

public final class PaymentFragmentObserver implements Observer {
  public final int type;
  public final PaymentFragment fragment;

  public PaymentFragmentObserver(PaymentFragment paymentFragment, int type) {
    this.type = type;
    this.fragment = paymentFragment;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (type) {
      case 0:
        PaymentFragment.handleSupportedMethodsState(fragment, (SupportedPaymentMethodsState) obj);
        break;
      default:
        // The observed LiveData must hold Boolean values for non-zero types, or the cast fails.
        PaymentFragment.handleCreditCardTimeoutFired(fragment, (Boolean) obj);
        break;
    }
  }
}
