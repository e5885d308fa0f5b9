/*
 * Observes changes for one of two activities, held as their common BaseActivity. Id 0 sends Pair
 * values to the historical orders handler, and any other id sends LoadingDataStatus values to the
 * order timing handler.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class BaseActivityObserver implements Observer {
  public final int id;
  public final BaseActivity activity;

  /**
   * Takes the id first, unlike sibling dispatchers whose constructors take it last.
   */
  public BaseActivityObserver(int i, BaseActivity activity) {
    this.id = i;
    this.activity = activity;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    switch (this.id) {
      case 0:
        HistoricalListActivity.onHistoricalOrdersResult((HistoricalListActivity) this.activity, (Pair) obj);
        break;
      default:
        OrderTimingActivity.onStoreProfileStatus(
            (OrderTimingActivity) this.activity, (LoadingDataStatus) obj);
        break;
    }
  }
}
