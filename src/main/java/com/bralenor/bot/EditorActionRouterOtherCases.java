package com.bralenor.bot;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.fragments.customer.LoginFragment;

/**
 * The types of EditorActionRouter that nothing in the app constructs, moved out of it: they call
 * static bridges that LoginFragment and BotFragment do not have (both use their own listeners).
 * Left out of the build (README).
 */
final class EditorActionRouterOtherCases {
  static boolean onEditorAction(int type, Object target, TextView view, int actionId, KeyEvent event) {
    switch (type) {
      case 7:
        return LoginFragment.dispatchEditorAction((LoginFragment)target, view, actionId, event);
      case 0:
        break;
    } 
    return BotFragment.onEditorAction((BotFragment)target, view, actionId, event);
  }
}
