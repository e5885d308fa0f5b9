/*
 * Shows one store read from the launching intent and offers calling, directions, going back and
 * starting a carryout order. The order button asks the view model to create the order with the
 * session, and onCreateOrderStatus takes the status pair: it shows loading while in progress, then
 * either an alert or RESULT_OK and the order timing. The intent must carry the store, as
 * IntentBuilder.storeProfile adds it, because every field shown comes from it.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.viewmodel.StoreProfileViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.utils.AlertType;
import com.google.android.gms.maps.model.LatLng;
import com.vallerel.R;

import kotlin.Pair;

/**
 * One store from the store locator: its name, address, hours and phone, with buttons to call it,
 * see it on the map, go back, or order carryout from it (the order timing follows).
 */
public class StoreProfileActivity extends BaseActivity {
    private static final String EXTRA_STORE = "extra.storeProfile.store";

    private LocatorStore mStore;
    private StoreProfileViewModel mViewModel;

    /**
     * Builds the launching intent; storeProfile must be called before build, since onAfterViews
     * reads the store straight away.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, StoreProfileActivity.class);
        }

        public IntentBuilder storeProfile(LocatorStore store) {
            intent.putExtra(EXTRA_STORE, store);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_profile);
        // Read back as Serializable under the same key that IntentBuilder writes.
        mStore = (LocatorStore) getIntent().getSerializableExtra(EXTRA_STORE);
        mViewModel = new ViewModelProvider(this).get(StoreProfileViewModel.class);
        mViewModel.getCreateOrderStatus().observe(this, this::onCreateOrderStatus);
        setTitle(getString(R.string.store_profile_store_number_builder, mStore.getId()));
        ((TextView) getViewById(R.id.store_profile_name)).setText(mStore.getStoreName());
        ((TextView) getViewById(R.id.store_profile_address)).setText(mStore.getAddressDescription());
        ((TextView) getViewById(R.id.store_profile_hours)).setText(mStore.getHoursDescription());
        ((TextView) getViewById(R.id.store_profile_phone)).setText(mStore.getPhone());
        getViewById(R.id.store_profile_call).setOnClickListener(new StoreProfileClickListener(this, 0));
        getViewById(R.id.store_profile_directions).setOnClickListener(new StoreProfileClickListener(this, 1));
        getViewById(R.id.store_profile_back).setOnClickListener(new StoreProfileClickListener(this, 2));
        getViewById(R.id.store_profile_order).setOnClickListener(v -> mViewModel.createOrderForCarryout(mSession, mStore));
    }

    private void onCreateOrderStatus(Pair<LoadingDataStatus, Response<?>> status) {
        if (status.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
            return;
        }
        hideLoading();
        Response<?> response = status.getSecond();
        // A missing response counts as a failure, like any non-zero status; 0 is the only success.
        if (response == null || response.getStatus() != 0) {
            showAlert(AlertType.STORE_CARRYOUT_UNAVAILABLE);
        } else {
            // The result is set without finishing, so the caller receives RESULT_OK whenever this
            // screen later ends.
            setResult(Activity.RESULT_OK);
            navigateToOrderTiming(false, false);
        }
    }

    public static void onStoreCallClick(StoreProfileActivity activity, View view) {
        // ACTION_DIAL only fills the dialer with the number, so no call permission is needed and
        // the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.mStore.getPhone())));
    }

    public static void onStoreDirectionsClick(StoreProfileActivity activity, View view) {
        // The extra keys and types match what MapActivity reads: the address text as mAddress and
        // a LatLng built from the store's coordinates as mLatLng.
        activity.startActivity(new Intent(activity, MapActivity.class)
                .putExtra("mAddress", activity.mStore.getAddressDescription())
                .putExtra("mLatLng", new LatLng(activity.mStore.getLatitude(), activity.mStore.getLongitude())));
    }

    public static void onStoreBackClick(StoreProfileActivity activity, View view) {
        activity.finish();
    }
}
