/*
 * Routes LiveData values to CheckoutFragment by a type fixed at construction: 0 treats the value
 * as TipData, and any other number treats it as an AmountsBreakdown.
 */
package com.bralenor.fragments.checkout;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.model.TipData;

public final class CheckoutFragmentObserver implements Observer {

  public final int type;
  public final CheckoutFragment fragment;

  public CheckoutFragmentObserver(CheckoutFragment checkoutFragment, int type) {
    this.type = type;
    this.fragment = checkoutFragment;
  }

  @Override
  public final void onChanged(Object value) {
    switch (type) {
      // The cast must match the observed LiveData's value type, or a ClassCastException is thrown.
      case 0:
        CheckoutFragment.forwardTipChange(fragment, (TipData) value);
        break;
      default:
        CheckoutFragment.forwardOrderSummary(fragment, (AmountsBreakdown) value);
        break;
    }
  }
}
