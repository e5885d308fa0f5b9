/*
 * Sends clicks to a MobilePushFlowFragment's carryout handler for id 0 and to its delivery handler
 * for any other id. The clicked view is dropped, since these fragment methods take no arguments.
 */
package com.bralenor.activities;

import android.view.View;

public final class MobilePushClickListener implements View.OnClickListener {
  public final int id;
  public final MobilePushFlowFragment fragment;

  public MobilePushClickListener(MobilePushFlowFragment mobilePushFlowFragment, int i) {
    this.id = i;
    this.fragment = mobilePushFlowFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        this.fragment.onCarryoutClick();
        return;
      default:
        this.fragment.onDeliveryClick();
        return;
    }
  }
}
