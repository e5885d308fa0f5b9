/*
 * Acts as both the swipe-to-refresh listener and the activity-result callback for one
 * CartActivity. Refresh gestures go to the cart reload, and results go to the activity's result
 * handler.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CartActivityListener implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
  public final CartActivity activity;

  public CartActivityListener(CartActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object obj) {
    // The callback is raw-typed, so the result arrives as Object and is cast to ActivityResult
    // here.
    CartActivity.onActivityResultReceived(this.activity, (ActivityResult) obj);
  }

  @Override
  public final void onRefresh() {
    CartActivity.refreshCart(this.activity);
  }
}
