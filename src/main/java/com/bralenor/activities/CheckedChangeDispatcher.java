/*
 * Turns one OnCheckedChangeListener class into four toggle handlers, chosen by id, across an
 * activity and three custom views. Each instance captures two objects whose types depend on the
 * id. onCheckedChanged forwards those objects to the matching static handler, along with the
 * toggled button and its new checked state.
 */
package com.bralenor.activities;

import android.widget.CompoundButton;

import androidx.constraintlayout.widget.Group;

import com.bralenor.views.PayPalView;
import com.bralenor.views.ReCaptchaView;
import com.bralenor.views.checkout.LoyaltyAccountCreationView;
import com.bralenor.views.custom.DominosInput;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
  public final int id;
  public final Object target;
  public final Object argument;

  public CheckedChangeDispatcher(int i, Object obj, Object obj2) {
    this.id = i;
    this.target = obj;
    this.argument = obj2;
  }

  @Override // android.widget.CompoundButton.OnCheckedChangeListener
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    switch (this.id) {
      case 0:
        // Id 0 captures a constraint-layout Group and a DominosInput, which the
        // AddCreditCardActivityAlsea toggle handler receives.
        AddCreditCardActivityAlsea.onToggleCheckedChanged(
            (Group) this.target, (DominosInput) this.argument, compoundButton, z);
        break;
      case 1:
        // For ids 1 and 2 the listener interface is the target and the view is the argument, while
        // the default branch reverses that order, so building an instance with the pair swapped
        // fails at the first toggle.
        PayPalView.onRadioCheckedChanged(
            (PayPalView.OnImageBtRadioBtClicked) this.target, (PayPalView) this.argument,
            compoundButton, z);
        break;
      case 2:
        ReCaptchaView.onCheckBoxChanged(
            (ReCaptchaView.ReCaptchaListener) this.target, (ReCaptchaView) this.argument,
            compoundButton, z);
        break;
      default:
        LoyaltyAccountCreationView.onSignNowCheckedChanged(
            (LoyaltyAccountCreationView) this.target,
            (LoyaltyAccountCreationView.LoyaltyAccountClick) this.argument, compoundButton, z);
        break;
    }
  }
}
