/*
 * Forwards clicks from two CreditCardListActivity buttons. Id 0 runs the use-this-card handler and
 * every other id runs the add-another-card handler, each receiving the clicked view.
 */
package com.bralenor.activities;

import android.view.View;

public final class CreditCardListClickListener implements View.OnClickListener {
  public final int id;
  public final CreditCardListActivity activity;

  public CreditCardListClickListener(CreditCardListActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.id) {
      case 0:
        CreditCardListActivity.onUseThisCardClick(this.activity, view);
        return;
      default:
        CreditCardListActivity.onAddAnotherCardClick(this.activity, view);
        return;
    }
  }
}
