/*
 * Wraps four initializer calls on one AddCreditCardActivityAlsea as a Function0. The constructor's
 * id picks which initializer runs on each invoke call, and its result is returned unchanged.
 */
package com.bralenor.activities;

import kotlin.jvm.functions.Function0;

public final class AddCreditCardAlseaSupplier implements Function0 {
  public final int id;
  public final AddCreditCardActivityAlsea alsea;

  public AddCreditCardAlseaSupplier(AddCreditCardActivityAlsea alsea, int i) {
    this.id = i;
    this.alsea = alsea;
  }

  @Override
  public final Object invoke() {
    switch (this.id) {
      case 0:
        return AddCreditCardActivityAlsea.initViewModel(this.alsea);
      case 1:
        return AddCreditCardActivityAlsea.initFactory(this.alsea);
      case 2:
        return AddCreditCardActivityAlsea.initExtras(this.alsea);
      // Any id outside 0 to 2 runs the store initializer.
      default:
        return AddCreditCardActivityAlsea.initStore(this.alsea);
    }
  }
}
