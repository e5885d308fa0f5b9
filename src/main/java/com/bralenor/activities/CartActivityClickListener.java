/*
 * Lets one View.OnClickListener class serve four buttons of a CartActivity. Each instance's id
 * selects the checkout, continue-shopping, add-coupon or back handler, and the clicked view is
 * passed along.
 */
package com.bralenor.activities;

import android.view.View;

public final class CartActivityClickListener implements View.OnClickListener {
  public final int id;
  public final CartActivity activity;

  public CartActivityClickListener(CartActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        CartActivity.onCheckoutClick(this.activity, view);
        return;
      case 1:
        CartActivity.onContinueShoppingClick(this.activity, view);
        return;
      case 2:
        CartActivity.onAddCouponClick(this.activity, view);
        return;
      // Every id past 2 is treated as a back click.
      default:
        CartActivity.onBackClick(this.activity, view);
        return;
    }
  }
}
