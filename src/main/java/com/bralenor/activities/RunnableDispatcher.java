/*
 * Runs one of four deferred actions on an untyped target when executed as a Runnable. The id
 * chosen at construction fixes both the target's expected class and which runDeferred method is
 * called.
 */
package com.bralenor.activities;

public final class RunnableDispatcher implements Runnable {
  public final int id;
  public final Object target;

  public RunnableDispatcher(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (this.id) {
      case 0:
        // Id 0 targets the nested AddCreditCardActivity$1 class rather than an activity.
        AddCreditCardActivity$1.runDeferred((AddCreditCardActivity$1) this.target);
        return;
      case 1:
        AddressTypeActivity.runDeferred((AddressTypeActivity) this.target);
        return;
      case 2:
        CreateProfileActivity.runDeferred((CreateProfileActivity) this.target);
        return;
      default:
        EditCreditCardActivity.runDeferred((EditCreditCardActivity) this.target);
        return;
    }
  }
}
