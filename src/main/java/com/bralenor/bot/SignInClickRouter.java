/*
 * Sends clicks on the sign-in dialog's buttons to the matching static handler of the one dialog
 * fragment it holds.
 */
package com.bralenor.bot;

import android.view.View;

// Click listener for the sign-in dialog buttons; the type selects the button.
public final class SignInClickRouter implements View.OnClickListener {
  public final BotSignInDialogFragment fragment;
  
  public final int type;
  
  public SignInClickRouter(BotSignInDialogFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }
  
  public final void onClick(View view) {
    // 0 falls through to forgot-password below, 1 cancels, and any other value submits.
    switch (this.type) {
      default:
        BotSignInDialogFragment.onSubmitClick(this.fragment, view);
        return;
      case 1:
        BotSignInDialogFragment.onCancelClick(this.fragment, view);
        return;
      case 0:
        break;
    } 
    BotSignInDialogFragment.onForgotPasswordClick(this.fragment, view);
  }
}
