/*
 * Serves as both the cancel listener and the home button listener of a toolbar, sending each press
 * to the matching static handler for the one AddCreditCardActivity it holds.
 */
package com.bralenor.activities;

import com.bralenor.views.ToolBarView;

public final class AddCreditCardToolBarListener
    implements ToolBarView.CancelButtonClickListener, ToolBarView.OnHomeButtonClickListener {
  public final AddCreditCardActivity activity;

  public AddCreditCardToolBarListener(AddCreditCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancelButtonClicked() {
    AddCreditCardActivity.onCancelClicked(activity);
  }

  @Override
  public final void onHomeButtonClicked() {
    AddCreditCardActivity.onHomeClicked(activity);
  }
}
