package com.bralenor.activities;

import android.view.View;
import android.widget.TextView;

import com.bralenor.dialogs.StoreInfoDialog;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.tracker.fragment.DeliveryTrackerFragment;
import com.bralenor.tracker.viewmodel.TrackerViewModel;

/**
 * A single click listener shared by many screens, dialogs and adapters. The id picks the handler,
 * and target and argument hold whatever that handler needs, so their types differ from id to id.
 * In most ids target is the owning screen or adapter and argument is the item clicked, but several
 * ids reverse that order.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
  public final int id;
  public final Object target;
  public final Object argument;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // The app constructs ids 7, 8 and 25; the others stand in ViewClickDispatcherOtherCases (left
    // out, README), and any other value does nothing. Because
    // the fields are untyped, a mismatched id or swapped pair shows up only as a
    // ClassCastException at click time, not when the listener is built.
    switch (this.id) {
      case 7:
        StoreInfoDialog.onStoreDetailsClick((StoreInfoDialog) this.target, (LocatorStore) this.argument, view);
        return;
      case 8:
        // Argument is android.widget.TextView, as imported above.
        StoreInfoDialog.onTextViewClick((StoreInfoDialog) this.target, (TextView) this.argument, view);
        return;
      case 25:
        DeliveryTrackerFragment.handleExpandCollapseClick(
            (DeliveryTrackerFragment) this.target, (TrackerViewModel) this.argument, view);
        return;
      default:
        break;
    }
  }

  /**
   * The constructor order is id first, then target, then argument, which matches the switch.
   */
  public ViewClickDispatcher(int i, Object obj, Object obj2) {
    this.id = i;
    this.target = obj;
    this.argument = obj2;
  }
}
