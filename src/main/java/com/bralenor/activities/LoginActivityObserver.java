/*
 * Observes four login-related streams of a LoginActivity. The id chooses the handler and also the
 * type each changed value is cast to.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;

import kotlin.Pair;

public final class LoginActivityObserver implements Observer {
  public final int id;
  public final LoginActivity activity;

  public LoginActivityObserver(LoginActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (this.id) {
      case 0:
        // Id 0 calls an instance method directly instead of a static helper, passing the raw
        // Response.
        this.activity.saveCustomerWithLoyalty((Response) obj);
        return;
      case 1:
        LoginActivity.onLoginResult(this.activity, (Pair) obj);
        return;
      case 2:
        LoginActivity.onLoyaltyResult(this.activity, (Pair) obj);
        return;
      // Ids 3 and above, and negative ids, expect a LoadingDataStatus.
      default:
        LoginActivity.onLoadingStatus(this.activity, (LoadingDataStatus) obj);
        return;
    }
  }
}
