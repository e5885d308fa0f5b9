package com.bralenor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.viewmodel.SavedAddressViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.fragments.profile.SavedAddressFragment;
import com.bralenor.utils.AlertType;

import kotlin.Pair;

/**
 * The customer's saved delivery addresses: hosts {@link SavedAddressFragment}; picking one
 * creates the delivery order through {@link SavedAddressViewModel}, and the order timing follows.
 */
public class SavedAddressActivity extends BaseActivity {
    public SavedAddressViewModel mViewModel;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(SavedAddressViewModel.class);
        mViewModel.getCreateOrderForDeliveryStatus().observe(this, new SavedAddressChangeObserver(this, 0));
        mViewModel.getNavigateToDelivery().observe(this, new SavedAddressChangeObserver(this, 1));
        if (savedInstanceState == null) {
            addContentFragment(SavedAddressFragment.newInstance(false, true, false), SavedAddressFragment.TAG);
        }
    }

    /** The delivery order for the picked address was created (or refused). */
    public static void onSavedAddressesLoaded(SavedAddressActivity activity, Pair<LoadingDataStatus, Response<?>> result) {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            activity.showLoading();
            return;
        }
        activity.hideLoading();
        Response<?> response = result.getSecond();
        if (response == null) {
            return;
        }
        if (response.getStatus() != 0) {
            activity.showAlert(AlertType.DELIVERY_NOT_AVAILABLE_IN_AREA);
        } else {
            activity.navigateToOrderTiming(false, false);
        }
    }

    /** The list's new-address row: the delivery address entry opens. */
    public static void handleSavedAddressLoading(SavedAddressActivity activity, Boolean navigate) {
        if (Boolean.TRUE.equals(navigate)) {
            activity.startActivity(new Intent(activity, DeliveryActivity.class));
        }
    }
}
