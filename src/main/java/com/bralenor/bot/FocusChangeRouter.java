package com.bralenor.bot;

import android.view.View;
import android.widget.EditText;

import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.utils.ExpirationDateSpinnerUtility;
import com.google.android.material.internal.ViewUtils;

// Shared focus change listener; the type selects which handler receives the event.
public final class FocusChangeRouter implements View.OnFocusChangeListener {
  public final Object target;
  
  public final int type;
  
  public FocusChangeRouter(Object target, int type) {
    this.type = type;
    this.target = target;
  }
  
  /**
   * Type 1 and 2 go to their handlers and type 0 falls through to BotFragment. Any other type
   * treats target as an EditText array.
   */
  public final void onFocusChange(View view, boolean hasFocus) {
    switch (this.type) {
      default:
        // Hide the keyboard only once none of the fields keeps the focus.
        for (EditText editText : (EditText[])this.target) {
          if (editText.hasFocus())
            return; 
        } 
        // Reached only when no field in the array holds focus.
        ViewUtils.hideKeyboard(view);
        return;
      case 2:
        ExpirationDateSpinnerUtility.handleFocusChange((ExpirationDateSpinnerUtility)this.target, view, hasFocus);
        return;
      case 1:
        LoginDialogFragment.handleFocusChange((LoginDialogFragment)this.target, view, hasFocus);
        return;
      case 0:
        break;
    } 
    BotFragment.onEditFocusChange((BotFragment)this.target, view, hasFocus);
  }
}
