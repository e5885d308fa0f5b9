/*
 * Shows a delivery map at the flavor's default location and lets the user go on to an address form
 * held by the map fragment. onAfterViews reads the save-address flag, mounts the fragment, and
 * then attaches a DispatchingClickListener with index 0, which calls back into onContinueClick.
 * The fragment reports permission results through isPermissionDenied, which hides the continue
 * button while permission is denied.
 */
package com.bralenor.StoreLocator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.bralenor.FlavorConsts;
import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlseaSL;
import com.vallerel.R;
import com.google.android.gms.maps.model.LatLng;

public class StoreLocatorDeliveryActivitySL extends BaseActivity implements GoogleMapFragmentDeliveryAlseaSL.PermissionDeniedListener {

    Button btnContinue;
    Boolean saveAddressProfile = false;
    //Google Map fragment
    GoogleMapFragmentDeliveryAlseaSL mGoogleMapFragment;

    private void continueToAddressForm(View view) {
        // This needs mapStart to have run already; onAfterViews mounts the fragment before it
        // attaches the click listener.
        mGoogleMapFragment.goToFormAddress();
    }

    private void mapStart(LatLng location, Boolean currentLocation) {
        mGoogleMapFragment = GoogleMapFragmentDeliveryAlseaSL.newInstance(location, currentLocation, saveAddressProfile);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map_address_delivery_view, mGoogleMapFragment);
        transaction.commit();
    }

    // Click handler dispatched by DispatchingClickListener
    public static void onContinueClick(StoreLocatorDeliveryActivitySL activity, View view) {
        activity.continueToAddressForm(view);
    }

    @Override
    public void isPermissionDenied(boolean value) {
        if (value) {
            btnContinue.setVisibility(View.GONE);
        } else {
            btnContinue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_locator_delivery_sl);
        btnContinue = findViewById(R.id.btn_continue);
        setTitle(R.string.add_address_delivery);

        setUpSignInView();


        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            saveAddressProfile = mBundle.getBoolean("save_address_profile");

        }
        // Unlike StoreLocatorDeliveryActivity, the map starts from a fixed default position with
        // currentLocation false, and no coordinate extras are read.
        mapStart(FlavorConsts.Companion.getDEFAULT_LATLNG(), false);
        btnContinue.setOnClickListener(new DispatchingClickListener(this, 0));

    }

}
