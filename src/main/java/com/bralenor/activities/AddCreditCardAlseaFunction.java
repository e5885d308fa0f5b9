/*
 * Adapts four single-argument callbacks of one AddCreditCardActivityAlsea to a Function1. The id
 * set in the constructor picks the callback, and the incoming value is cast to the type that
 * callback takes.
 */
package com.bralenor.activities;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class AddCreditCardAlseaFunction implements Function1 {
  public final int id;
  public final AddCreditCardActivityAlsea alsea;

  public AddCreditCardAlseaFunction(AddCreditCardActivityAlsea alsea, int i) {
    this.id = i;
    this.alsea = alsea;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.id) {
      case 0:
        return AddCreditCardActivityAlsea.onSaveCardResult(this.alsea, (Pair) obj);
      case 1:
        return AddCreditCardActivityAlsea.onLoadingStatus(this.alsea, (LoadingDataStatus) obj);
      case 2:
        return AddCreditCardActivityAlsea.onCardValidationResult(this.alsea, (Pair) obj);
      // Ids other than 0 to 2 reach this branch, so the argument must be a Boolean, or null; any
      // other type throws ClassCastException.
      default:
        return AddCreditCardActivityAlsea.onBooleanResult(this.alsea, (Boolean) obj);
    }
  }
}
