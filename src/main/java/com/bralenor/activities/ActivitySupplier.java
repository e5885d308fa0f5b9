/*
 * Supplies a lazily built value from one of three activities each time it is invoked, chosen by
 * the id fixed at construction. The stored activity is cast to the type that id expects, so a
 * mismatch fails only at invoke time.
 */
package com.bralenor.activities;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

public final class ActivitySupplier implements Function0 {
  public final int id;
  public final AppCompatActivity activity;

  public ActivitySupplier(AppCompatActivity appCompatActivity, int i) {
    this.id = i;
    this.activity = appCompatActivity;
  }

  @Override
  public final Object invoke() {
    switch (this.id) {
      case 0:
        return CartActivity.initLazyValue((CartActivity) this.activity);
      case 1:
        return CouponWizardActivity.initLazyValue((CouponWizardActivity) this.activity);
      // Every id besides 0 and 1 falls through to the CyberSourceWebActivity branch.
      default:
        return CyberSourceWebActivity.initLazyValue((CyberSourceWebActivity) this.activity);
    }
  }
}
