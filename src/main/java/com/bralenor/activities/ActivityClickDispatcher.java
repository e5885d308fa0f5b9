/*
 * Routes a click to one of four screen handlers, chosen by the id fixed at construction. The
 * untyped target is cast only when a click arrives, so a target that does not match its id fails
 * at click time.
 */
package com.bralenor.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ActivityClickDispatcher implements View.OnClickListener {
  public final int id;
  public final Object target;

  public ActivityClickDispatcher(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        DeliveryActivity.onContinueClick((DeliveryActivity) this.target, view);
        return;
      case 1:
        SettingsActivity.onSettingClick((SettingsActivity) this.target, view);
        return;
      case 2:
        StoreLocatorPickUpActivity.toggleBottomSheet((BottomSheetBehavior) this.target, view);
        return;
      // Any id other than 0, 1 or 2, including negatives, lands here and treats the target as a
      // WebActivity.
      default:
        WebActivity.onCloseClick((WebActivity) this.target, view);
        return;
    }
  }
}
