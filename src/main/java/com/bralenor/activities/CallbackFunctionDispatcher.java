/*
 * Packs eight callbacks, each with two captured objects, into one Function1. The constructor
 * stores an id plus two objects, and invoke passes both objects and its single argument to the
 * static method chosen by that id. Target and argument stay untyped until invoke, where each
 * branch casts them, so a pairing that does not match its id fails with ClassCastException only
 * when the callback fires. The branches span activities, fragments, views and coroutine classes,
 * so both captured types vary case by case.
 */
package com.bralenor.activities;

import android.content.Context;

import com.bralenor.adapters.CardInformationAdapter;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.fragments.profile.SavedPaymentFragmentMx;
import com.bralenor.loadingscreen.CobbReminderDelegate;
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucViewModel;
import com.bralenor.storecheckin.duc.geofence.DCDHelper;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.storecheckin.duc.views.CustomerVehicleField;
import com.bralenor.targetoffers.model.CobbReminder;

import app.compose.layout.PaymentResult;
import savedpayment.SavedPaymentViewModel;

import java.util.concurrent.CompletableFuture;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.future.FutureKt;

public final class CallbackFunctionDispatcher implements Function1 {
  public final int id;
  /**
   * For ids 1, 3 and 5 this holds a view model or listener, while the owning fragment or field
   * arrives as the argument instead.
   */
  public final Object target;
  public final Object argument;

  public CallbackFunctionDispatcher(int i, Object obj, Object obj2) {
    this.id = i;
    this.target = obj;
    this.argument = obj2;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.id) {
      case 0:
        return CreditCardListActivity.handleCardListState(
            (CreditCardListActivity) this.target, (CardInformationAdapter) this.argument, (Pair) obj);
      case 1:
        return SavedPaymentFragmentMx.addCardListItems(
            (SavedPaymentViewModel) this.target, (SavedPaymentFragmentMx) this.argument,
            (PaymentResult) obj);
      case 2:
        return CobbReminderDelegate.onCobbCoinFlipStatus(
            (CobbReminderDelegate) this.target, (CobbReminder) this.argument,
            (LoadingDataStatus) obj);
      case 3:
        return TrackerDucFragment.onAutoCheckInStatusReceived(
            (TrackerDucViewModel) this.target, (TrackerDucFragment) this.argument,
            (DucGeofenceCheckInStatusDto) obj);
      case 4:
        // Only null passes the cast to Void, since Void has no instances, so this branch must be
        // invoked with null.
        return DCDHelper.onStoreGeofenceAdded(
            (String) this.target, (Context) this.argument, (Void) obj);
      case 5:
        return CustomerVehicleAutoCompleteView.notifyValueChanged(
            (CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener) this.target,
            (CustomerVehicleField) this.argument, (String) obj);
      case 6:
        // Ids 6 and 7 receive a Throwable. Here it is passed to HandlerContext together with the
        // captured handler context and Runnable.
        return HandlerContext.d(
            (HandlerContext) this.target, (Runnable) this.argument, (Throwable) obj);
      // Ids 7 and above, and any negative id, take this branch with a CompletableFuture and a
      // Deferred as the captured pair.
      default:
        return FutureKt.e(
            (CompletableFuture) this.target, (Deferred) this.argument, (Throwable) obj);
    }
  }
}
