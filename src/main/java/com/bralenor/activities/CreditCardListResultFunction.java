/*
 * Exposes two CreditCardListActivity callbacks as a Function1. Id 0 expects a CardInformation and
 * any other id expects a Pair, and the handler's return value becomes the function's result.
 */
package com.bralenor.activities;

import com.bralenor.ecommerce.order.models.creditcard.CardInformation;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CreditCardListResultFunction implements Function1 {
  public final int id;
  public final CreditCardListActivity activity;

  public CreditCardListResultFunction(CreditCardListActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.id) {
      case 0:
        return CreditCardListActivity.onCardSelected(this.activity, (CardInformation) obj);
      default:
        return CreditCardListActivity.onUseCardResult(this.activity, (Pair) obj);
    }
  }
}
