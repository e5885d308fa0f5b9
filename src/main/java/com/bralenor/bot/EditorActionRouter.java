/*
 * Routes a TextView editor action, such as the keyboard's action key, to a static handler on one
 * of several login, address or checkout-tip screens. The handler is picked by the integer type
 * fixed at construction, and the stored target is cast to the class that type implies, so the two
 * must be created together and kept consistent.
 */
package com.bralenor.bot;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.fragments.address.AddressApartmentFragment;
import com.bralenor.fragments.address.AddressBusinessFragment;
import com.bralenor.fragments.address.AddressDormitoryFragment;
import com.bralenor.fragments.address.AddressHotelFragment;
import com.bralenor.fragments.address.AddressOtherFragment;
import com.bralenor.views.checkout.TipsAtCheckoutView;

// Shared editor action listener; the type selects which screen handles the event.
public final class EditorActionRouter implements TextView.OnEditorActionListener {
  /**
   * Held as Object so one class can serve every screen; its real class must match what the switch
   * casts it to for this type, or the cast throws ClassCastException when an action fires.
   */
  public final Object target;
  public final int type;
  
  public EditorActionRouter(Object target, int type) {
    this.type = type;
    this.target = target;
  }
  
  /**
   * Any type other than 1 to 6 goes to the custom tip handler. Types 0 (BotFragment) and 7
   * (LoginFragment), which nothing constructs, stand in EditorActionRouterOtherCases (left out,
   * README).
   */
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // The handler's boolean is returned unchanged; true tells the TextView the action was
    // consumed.
    switch (this.type) {
      default:
        return TipsAtCheckoutView.handleCustomTipEditorAction((TipsAtCheckoutView)this.target, view, actionId, event);
      case 6:
        return AddressOtherFragment.handleEditorAction((AddressOtherFragment)this.target, view, actionId, event);
      case 5:
        return AddressHotelFragment.handleEditorAction((AddressHotelFragment)this.target, view, actionId, event);
      case 4:
        return AddressDormitoryFragment.handleEditorAction((AddressDormitoryFragment)this.target, view, actionId, event);
      case 3:
        return AddressBusinessFragment.handleEditorAction((AddressBusinessFragment)this.target, view, actionId, event);
      case 2:
        return AddressApartmentFragment.handleEditorAction((AddressApartmentFragment)this.target, view, actionId, event);
      case 1:
        return LoginDialogFragment.handleEditorAction((LoginDialogFragment)this.target, view, actionId, event);
    } 
  }
}
