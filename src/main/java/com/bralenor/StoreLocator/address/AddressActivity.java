/*
 * Delivery address entry screen. On first creation it places the address form fragment picked by
 * the type extras under AddressBaseFragment.TAG, and continue asks that fragment to validate, with
 * the outcome coming back through the FormValidationListener callbacks. A valid address goes to
 * the view model to create a delivery order, with coordinates unless both are zero. The resulting
 * status stream drives the loader and then leads to an alert, a profile save or order timing. A
 * profile save reports on its own status stream, which ends in order timing or an error alert.
 */
package com.bralenor.StoreLocator.address;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.StoreLocator.activity.DispatchingClickListener;
import com.bralenor.StoreLocator.viewModel.AddressActivityViewModel;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.fragments.address.AddressBaseFragment;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.util.List;

import kotlin.Pair;

/**
 * The delivery address form screen: it shows the form of the address type it is started with
 * (the house form unless told otherwise); continue checks the form, creates the delivery order for
 * the address through {@link AddressActivityViewModel}, saves the address to the profile when asked,
 * and goes on to the order timing.
 */
public class AddressActivity extends BaseActivity implements AddressBaseFragment.FormValidationListener {

    public static final String EXTRA_ADDRESS_TYPE_INDEX = "addressActivity.extras.addressTypeIndex";
    public static final String EXTRA_ADDRESS_TYPE_NAME = "addressActivity.extras.addressTypeName";
    /**
     * When true, this extra forces a profile save even if the form's own save choice is off (see
     * onFormValidationSuccess).
     */
    public static final String EXTRA_SAVE_ADDRESS_PROFILE = "save_address_profile";

    private AddressActivityViewModel mViewModel;
    private boolean mSaveAddressProfile;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        setTitle(R.string.add_address_delivery);
        mSaveAddressProfile = getIntent().getBooleanExtra(EXTRA_SAVE_ADDRESS_PROFILE, false);
        // The view model outlives recreation of the activity, so after a rotation these observers
        // subscribe again to the same two status streams.
        mViewModel = new ViewModelProvider(this).get(AddressActivityViewModel.class);
        mViewModel.getCreateOrderForDeliveryStatus().observe(this, this::onDeliveryOrderStatus);
        mViewModel.getAddAddressToUserProfileStatus().observe(this, this::onAddressSavedStatus);
        // The form is added only when none is attached yet, so a form the fragment manager
        // restored keeps its entered fields instead of being replaced by a blank one.
        if (getSupportFragmentManager().findFragmentByTag(AddressBaseFragment.TAG) == null) {
            @AddressBaseFragment.AddressType int type = getIntent().getIntExtra(EXTRA_ADDRESS_TYPE_INDEX, 0);
            String typeName = getIntent().getStringExtra(EXTRA_ADDRESS_TYPE_NAME);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.address_activity_form_container,
                            AddressBaseFragment.getAddressTypeFragment(type, false, typeName), AddressBaseFragment.TAG)
                    .commit();
        }
        findViewById(R.id.address_activity_continue).setOnClickListener(new DispatchingClickListener(this, 1));
    }

    /** Continue: the form is checked, and this screen gets the result. */
    public static void onAddressClick(AddressActivity activity, View view) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AddressBaseFragment.TAG);
        // The instanceof check also rejects null, so with no form attached the click does nothing.
        if (fragment instanceof AddressBaseFragment) {
            ((AddressBaseFragment) fragment).validate(activity);
        }
    }

    @Override
    public void onFormValidationSuccess(CustomerAddress address, boolean pSaveProfile, boolean pMakeDefault) {
        // Either source of the save request is enough: a form answer of false combined with the
        // extra set to true gives save = true.
        boolean save = pSaveProfile || mSaveAddressProfile;
        Coordinates coordinates = address.getCoordinates();
        // Coordinates count as present unless both are exactly 0. For example, (0, 12.5) is sent
        // with coordinates, while (0, 0) or null coordinates use the overload without them.
        if (coordinates != null && (coordinates.getLatitude() != 0 || coordinates.getLongitude() != 0)) {
            mViewModel.createOrderForDelivery(mSession, address, save, pMakeDefault,
                    coordinates.getLatitude(), coordinates.getLongitude());
        } else {
            mViewModel.createOrderForDelivery(mSession, address, save, pMakeDefault);
        }
    }

    @Override
    public void onFormValidationFailure(List<AddressFormValidation> results) {
        showAlert(AlertType.ADDRESS_MISSING_INFO, new AlertInfo(getString(R.string.common_heads_up_title),
                AddressUtil.getValidationFailureMessage(this, results), getString(R.string.common_got_it_thanks)));
    }

    /**
     * Any status other than IN_PROGRESS hides the loader, whether the work succeeded or failed.
     */
    private void showProgress(LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /** Status 0: a store delivers there; the address is saved first when the first flag asks. */
    private void onDeliveryOrderStatus(Pair<Pair<LoadingDataStatus, Response<?>>, Pair<CustomerAddress, List<Boolean>>> result) {
        showProgress(result.getFirst().getFirst());
        Response<?> response = result.getFirst().getSecond();
        Pair<CustomerAddress, List<Boolean>> data = result.getSecond();
        // Updates that carry no response or no address data only update the loader.
        if (response == null || data == null) {
            return;
        }
        // A non-zero status shows the delivery-not-available alert and stops here.
        if (response.getStatus() != 0) {
            showAlert(AlertType.DELIVERY_NOT_AVAILABLE_IN_AREA);
        } else if (data.getSecond() != null && data.getSecond().get(0)) {
            // Navigation is left to onAddressSavedStatus, which runs once this save reports back.
            mViewModel.addAddressToUserProfile(mSession, data.getFirst(), data.getSecond().get(1), 0);
        } else {
            navigateToOrderTiming(false, false);
        }
    }

    /** The address was saved to the profile (or not): the order timing follows. */
    private void onAddressSavedStatus(Pair<Pair<LoadingDataStatus, Response<?>>, Pair<CustomerAddress, Object>> result) {
        showProgress(result.getFirst().getFirst());
        Response<?> response = result.getFirst().getSecond();
        if (response == null) {
            return;
        }
        // A failed save leaves the user on this screen. Order timing is reached only on status 0.
        if (response.getStatus() != 0) {
            showAlert(AlertType.ADDRESS_SAVE_TO_PROFILE_ERROR);
        } else {
            navigateToOrderTiming(false, false);
        }
    }
}
