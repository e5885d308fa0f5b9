/*
 * Observes three Pair-valued streams for a DeliveryActivity. The constructor's id decides whether
 * a change goes to address validation, store lookup or delivery-store handling.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class DeliveryActivityObserver implements Observer {
  public final int id;
  public final DeliveryActivity activity;

  public DeliveryActivityObserver(DeliveryActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    switch (this.id) {
      case 0:
        DeliveryActivity.onAddressValidated(this.activity, (Pair) obj);
        break;
      case 1:
        DeliveryActivity.onStoreFound(this.activity, (Pair) obj);
        break;
      // Any id besides 0 and 1 is treated as the delivery-store result.
      default:
        DeliveryActivity.onDeliveryStoreResult(this.activity, (Pair) obj);
        break;
    }
  }
}
