/*
 * Routes clicks from three home category buttons to a HomeCategoryFlowSMFragment. Id 0 goes to the
 * carryout handler, id 1 to the delivery handler, and any other id to the hotspot handler, each
 * given the tapped view.
 */
package com.bralenor.activities;

import android.view.View;

public final class HomeCategoryClickListener implements View.OnClickListener {
  public final int id;
  public final HomeCategoryFlowSMFragment fragment;

  public HomeCategoryClickListener(HomeCategoryFlowSMFragment fragment, int i) {
    this.id = i;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        HomeCategoryFlowSMFragment.onCarryoutClick(this.fragment, view);
        return;
      case 1:
        HomeCategoryFlowSMFragment.onDeliveryClick(this.fragment, view);
        return;
      default:
        HomeCategoryFlowSMFragment.onHotspotClick(this.fragment, view);
        return;
    }
  }
}
