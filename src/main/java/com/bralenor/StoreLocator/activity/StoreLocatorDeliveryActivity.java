/*
 * Shows a delivery map at coordinates taken from the launching intent and sets what the continue
 * button does from the intent's flags. onAfterViews reads the extras, picks a
 * DeliveryActivityClickListener index and then mounts the map fragment. The static on*Click
 * methods let that listener reach the private continue methods. The dialog path shows
 * OrderTimingDialogFragmentSL, which calls back either onNowSelected, which runs
 * navigateToNextScreen, or onLaterTimeSelected, which opens NewOrderTimingActivity.
 */
package com.bralenor.StoreLocator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlsea;
import com.bralenor.futureorder.OrderTimingDialogFragmentSL;
import com.bralenor.mobilepush.MobilePushUtil;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.vallerel.R;
import com.google.android.gms.maps.model.LatLng;

public class StoreLocatorDeliveryActivity extends BaseActivity implements OrderTimingDialogFragmentSL.OrderTimingDialogListener {

    Button btnContinue;

    Double lat;

    Double lon;

    /**
     * Set from the save_address_profile extra and handed to the map fragment in mapStart, so it
     * has to be read before mapStart runs, as onAfterViews does.
     */
    Boolean saveAddressProfile = false;

    Boolean ordertiming = false;

    /**
     * Built from the intent's coordinate extras; when the activity starts without extras it stays
     * null and mapStart receives null.
     */
    LatLng location;

    //Google Map fragment
    GoogleMapFragmentDeliveryAlsea mGoogleMapFragment;
    private final String ORDER_TIMING = "orderTiming";
    private final String ADDRESS_LIST = "addressList";

    private void continueToProfile(View view) {
        setResult(68);
        navigateToProfile(true);
    }

    private void continueWithOrderTimingDialog(View view) {
        // The dialog text comes from the session's current delivery address, not from the map's
        // coordinates.
        showOrderTimingDialogAndNavigate(mSession.getCurrentDeliveryAddress());
    }

    private void continueToOrderTiming(View view) {
        navigateToOrderTiming(false, false);
    }

    private void mapStart(LatLng location, Boolean currentLocation) {
        mGoogleMapFragment = GoogleMapFragmentDeliveryAlsea.newInstance(location, currentLocation, saveAddressProfile);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Because this is replace rather than add, a second call to mapStart swaps out the earlier
        // map fragment instead of stacking another one above it.
        transaction.replace(R.id.map_address_delivery_view, mGoogleMapFragment);
        transaction.commit();

    }

    // Click handlers dispatched by DeliveryActivityClickListener
    public static void onContinueToProfileClick(StoreLocatorDeliveryActivity activity, View view) {
        activity.continueToProfile(view);
    }

    public static void onContinueWithOrderTimingDialogClick(StoreLocatorDeliveryActivity activity, View view) {
        activity.continueWithOrderTimingDialog(view);
    }

    public static void onContinueToOrderTimingClick(StoreLocatorDeliveryActivity activity, View view) {
        activity.continueToOrderTiming(view);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_locator_delivery);
        btnContinue = findViewById(R.id.btn_continue);

        setTitle(R.string.add_address_delivery);

        setUpSignInView();

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            saveAddressProfile = mBundle.getBoolean("save_address_profile");
            // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates give a LatLng
            // at 0,0 rather than an error.
            lat = mBundle.getDouble("getLatitude");
            lon = mBundle.getDouble("getLongitude");
            location = new LatLng(lat, lon);
            ordertiming = mBundle.getBoolean(ORDER_TIMING);
            // The address-list flag is checked first and wins over orderTiming; it defaults to
            // false when absent. Indices 0, 1 and 2 select the profile, dialog and
            // order-timing-screen handlers in DeliveryActivityClickListener.
            if (mBundle.getBoolean(ADDRESS_LIST, false)) {
                // Opened from the address list: return to the profile
                btnContinue.setOnClickListener(new DeliveryActivityClickListener(this, 0));

            } else if (!ordertiming) {
                // Disable order timing screen
                btnContinue.setOnClickListener(new DeliveryActivityClickListener(this, 1));
            } else {
                // Enable order timing screen
                btnContinue.setOnClickListener(new DeliveryActivityClickListener(this, 2));
            }
        }
        // currentLocation is always true here, whatever the extras held.
        mapStart(location, true);
    }

    protected void navigateToNextScreen() {
        // Pending actions are checked in a fixed priority: deep-link action 1, then deep-link
        // action 8, then the push actions coupons, coupon and category. The cart opens only when
        // none of them is pending. The push branches finish this activity after opening their
        // screen, while the deep-link and cart branches do not call finish here.
        if (mDeepLinkManager.containsAction(1)) {
            DeepLinkActionHandler.getInstance().executePendingAction(1, this);
        } else if (mDeepLinkManager.containsAction(8)) {
            DeepLinkActionHandler.getInstance().executePendingAction(8, this);
        } else if (mMobilePushManager.containsAction("coupons")) {
            MobilePushUtil.Companion.openCouponsScreen(this);
            finish();
        }
        else if (mMobilePushManager.containsAction("coupon")) {
            // The coupon code is read from the session's stored push parameters under the key
            // couponCode.
            MobilePushUtil.Companion.openCouponSelectedScreen(this, mSession.getPushNotificationParams().getString("couponCode"));
            finish();
        }
        else if (mMobilePushManager.containsAction("category")) {
            MobilePushUtil.Companion.openCategoryScreen(this, mSession);
            finish();
        } else {
            orderCreatedNavigateToCart(true);
        }
    }

    @Override
    public void onNowSelected() {
       navigateToNextScreen();
    }

    @Override
    public void onLaterTimeSelected() {

        // Navigate to the select time screen
        Intent intent = new Intent(this, NewOrderTimingActivity.class);
        startActivity(intent);
    }

    protected void showOrderTimingDialogAndNavigate(CustomerAddress address) {
        // The dialog receives the delivery address description, the store's full address from the
        // session's store profile, and the DELIVERY service method name.
        OrderTimingDialogFragmentSL.Companion.show(
                this,
                AddressUtil.getDeliveryAddressDescription(address),
                AddressUtil.getStoreCompleteAddress(mSession.getStoreProfile()),
                ServiceMethod.DELIVERY.name()
        );
    }

}
