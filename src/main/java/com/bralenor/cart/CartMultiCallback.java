/*
 * Implements eight unrelated callback interfaces in one class around a single untyped target. This
 * lets one instance be registered for activity results, fragment results, alert dialogs, an OkHttp
 * event-listener factory, a Play services task continuation and both Marketing Cloud SDK ready
 * listeners. Each method forwards the target, cast to its own fixed type, and the callback
 * argument to a static method.
 */
package com.bralenor.cart;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.t1_2;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.product.builder.ProductBuilderActivity;
import com.bralenor.product.builder.ProductBuilderUIInitDelegate;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.events.Event;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

public final class CartMultiCallback implements t1_2, SimpleAlertDialog.NeutralButtonListener, ActivityResultCallback, SimpleAlertDialog.DismissListener, SuccessContinuation, MarketingCloudSdk.WhenReadyListener, SFMCSdkReadyListener, EventListener.Factory {
    // Each callback casts this to the type it was created for.
    public final Object target;

    public CartMultiCallback(Object target) {
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Works only when target is a ProductBuilderActivity; any other instance registered here
        // throws ClassCastException when the result is delivered.
        ProductBuilderActivity.onProductResult((ProductBuilderActivity) this.target, (ActivityResult) result);
    }

    @Override // androidx.fragment.app.t1_2
    public final void c(Bundle result, String requestKey) {
        // The callback receives the bundle before the request key, but the handler takes them in
        // the opposite order, so the arguments are swapped here.
        CartProductViewDelegate.onCokeUpsellResult((CartProductViewDelegate) this.target, requestKey, result);
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        // For the factory path the target must be an OkHttp EventListener; the call is passed
        // through unchanged with it.
        return Util.a((EventListener) this.target, call);
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.DismissListener
    public final void onAlertDismissed() {
        ProductBuilderUIInitDelegate.clearToppingsErrorCode((ProductBuilderUIInitDelegate) this.target);
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.NeutralButtonListener
    public final void onAlertNeutralButtonClicked() {
        PayPalDelegate.notifyCheckoutSelected((PayPalDelegate) this.target);
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object configContainer) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) configContainer);
    }

    @Override
    public void ready(MarketingCloudSdk marketingCloudSdk) {
        Event.a((Event) this.target, marketingCloudSdk);
    }

    @Override
    public void ready(SFMCSdk sfmcSdk) {
        // Unlike the other ready overload, which casts target to a single Event, this one expects
        // target to be an array of sfmcsdk events.
        SFMCSdk.Companion.a((com.salesforce.marketingcloud.sfmcsdk.components.events.Event[]) this.target, sfmcSdk);
    }
}
