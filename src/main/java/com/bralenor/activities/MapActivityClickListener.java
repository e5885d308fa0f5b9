/*
 * Dispatches clicks for a MapActivity's confirm, back and my-location buttons from a single
 * listener class. The id picks the handler, and any id other than 0 or 1 falls to my-location.
 */
package com.bralenor.activities;

import android.view.View;

public final class MapActivityClickListener implements View.OnClickListener {
  public final int id;
  public final MapActivity activity;

  public MapActivityClickListener(MapActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        MapActivity.onConfirmClick(this.activity, view);
        return;
      case 1:
        MapActivity.onBackClick(this.activity, view);
        return;
      default:
        MapActivity.onMyLocationClick(this.activity, view);
        return;
    }
  }
}
