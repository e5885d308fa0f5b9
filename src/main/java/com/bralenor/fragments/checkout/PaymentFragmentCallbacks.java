/*
 * One callback object serves three PaymentFragment listener roles, and each role forwards to a
 * static handler on the fragment. Only activity results use the type: 2 goes to the PayPal
 * handler, 3 goes to the card-added handler and any other value goes to the card-list handler.
 * Alert dismissal and provider selection ignore the type.
 */
package com.bralenor.fragments.checkout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.payment.ProviderInfo;
import com.bralenor.payment.views.SupportedPaymentMethodsView;

public final class PaymentFragmentCallbacks implements
    SupportedPaymentMethodsView.OnPaymentSelectedListener,
    SimpleAlertDialog.DismissListener,
    ActivityResultCallback {

  public final int type;
  public final PaymentFragment fragment;

  public PaymentFragmentCallbacks(final PaymentFragment fragment, final int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onActivityResult(Object result) {
    switch (type) {
      case 2:
        PaymentFragment.handlePayPalResult(fragment, (ActivityResult) result);
        break;
      case 3:
        PaymentFragment.handleCreditCardAddedResult(fragment, (ActivityResult) result);
        break;
      default:
        PaymentFragment.handleCreditCardListResult(fragment, (ActivityResult) result);
    }
  }

  @Override
  public final void onAlertDismissed() {
    // Any alert dismissal routed through this object calls handleFinishActivity, whatever the
    // type.
    PaymentFragment.handleFinishActivity(fragment);
  }

  @Override
  public final void onSelected(ProviderInfo paymentProvider) {
    PaymentFragment.handleSelectPaymentProvider(fragment, paymentProvider);
  }
}
