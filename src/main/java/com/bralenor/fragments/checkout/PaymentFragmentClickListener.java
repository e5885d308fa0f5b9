/*
 * Routes clicks by a fixed type: 0 to handleAddAnotherCardClick, 1 to handleOpenCardListClick, 2
 * to handleGiftCardClick and any other value to handleAddCardRowClick, each receiving the clicked
 * view.
 */
package com.bralenor.fragments.checkout;

import android.view.View;

public final class PaymentFragmentClickListener implements View.OnClickListener {
  public final int type;
  public final PaymentFragment fragment;

  public PaymentFragmentClickListener(final PaymentFragment fragment, final int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    switch (type) {
      case 0:
        PaymentFragment.handleAddAnotherCardClick(fragment, view);
        break;
      case 1:
        PaymentFragment.handleOpenCardListClick(fragment, view);
        break;
      case 2:
        PaymentFragment.handleGiftCardClick(fragment, view);
        break;
      default:
        PaymentFragment.handleAddCardRowClick(fragment, view);
    }
  }
}
