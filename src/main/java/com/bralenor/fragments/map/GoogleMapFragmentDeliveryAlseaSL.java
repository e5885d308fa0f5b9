/*
 * Lets the user choose a delivery address by placing a fixed pin at the map's center. Each time
 * the camera stops, the center is reverse-geocoded on a background thread, and the address and
 * position are written to the shared session. The fragment switches between a locked view and an
 * adjust mode. The locked view shows the full address card and a continue button; adjust mode
 * (isDraggable true) enables gestures and shows only the street part. Place autocomplete, the
 * current-location flow and the reset button all end in moveToPlace, which recenters the camera
 * and so starts a new lookup. Continuing runs a store search around the pin and opens either the
 * address form or the not-available screen. onMapReady must have set mGoogleMap, and a camera stop
 * must have created marker, before the gesture and info-window methods run.
 */
package com.bralenor.fragments.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.FlavorConsts;
import com.bralenor.MobileAppSession;
import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor;
import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.factory.Factory;
import com.bralenor.handlers.LocationUpdateHandler;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.newstorelocator.AddressNotAvailableForDelivery;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.PermissionUtil;
import com.bralenor.utils.alsea.AlseaAddressUtils;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.facebook.FacebookSdk;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registers itself in onMapReady as the map's marker-drag, marker-click and camera-idle listener.
 * findCurrentLocation registers it for location results when no cached fix exists yet.
 */
public class GoogleMapFragmentDeliveryAlseaSL extends SupportMapFragment
        implements OnMapReadyCallback,
        MapInterface,
        GoogleMap.OnMarkerDragListener,
        LocationUpdateHandler.OnLocationDataListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * Argument keys that newInstance writes and onViewCreated reads back.
     */
    private static final String ARG_LAT_LNG = "arg.google.map.fragment.lat.lng";
    private static final String ARG_ZOOM_GESTURES = "arg.google.map.fragment.zoom.gestures";
    /**
     * Zoom used for the first camera move in onMapReady, and by bringToCenter when the map reports
     * no camera position.
     */
    private static final int MAP_ZOOM_LEVEL = 14;
    /**
     * Static, so one worker thread is shared by every instance of this fragment.
     */
    private static final Executor ADDRESS_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Creates the pin as a hidden, non-draggable marker and stores it in marker; showInfoWindow
     * later decides whether it is visible. Because onCameraIdle clears the map first, each camera
     * stop leaves exactly one marker.
     */
    private void addMarker(LatLng position) {
        marker = mGoogleMap.addMarker(new MarkerOptions()
                .position(position)
                .draggable(false)
                .visible(false)
                .icon(AlseaUtils.bitmapDescriptorFromVector(requireContext(), R.drawable.icon_map_location_marker)));
        // All calls share one single-thread executor, so lookups from successive camera stops run
        // in order. The lookup for the latest camera stop sets pinAddress last.
        Executor executor = ADDRESS_EXECUTOR;
        // Bound to the main looper so the background lookup can post its result back to the thread
        // that owns the views.
        Handler handler = new Handler(Looper.getMainLooper());
        // Resolve the address off the main thread, then update the UI on it
        executor.execute(() -> loadPinAddress(position, handler));
    }

    /**
     * Enters adjust mode: hides the search box, title and permission banner, shows the instruction
     * message, and lets the user pan the map under the fixed pin.
     */
    private void appearsOff() {
        // Keeps only the text before the first comma, e.g. "Calle 5 123, Centro, City" becomes
        // "Calle 5 123"; with no comma the whole address is kept.
        String newAddres = StringsKt.substringBefore(pinAddress, ",", pinAddress);
        if (autocompleteFragment.getView() != null) {
            autocompleteFragment.getView().setVisibility(View.GONE);
        }
        llmessage.setVisibility(View.VISIBLE);
        llUbicacion.setVisibility(View.GONE);
        toolbar.findViewById(R.id.tool_bar_title_view).setVisibility(View.GONE);
        isDraggable = true;
        showInfoWindow(true, newAddres);
        btnchange.setText(R.string.save);
        // Each pan ends in onCameraIdle, which re-runs the address lookup for the new center.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        marker.setVisible(false);
        // Lifts the zoom buttons 200 pixels above the bottom while the message is showing;
        // closeMessage and appearsOn set the padding back to zero.
        llZoomInZoomOut.setPadding(0, 0, 0, 200);
    }

    /**
     * Returns to the locked view. The permission banner comes back only if location permission is
     * still missing.
     */
    private void appearsOn() {
        if (autocompleteFragment.getView() != null) {
            autocompleteFragment.getView().setVisibility(View.VISIBLE);
        }
        toolbar.findViewById(R.id.tool_bar_title_view).setVisibility(View.VISIBLE);
        llmessage.setVisibility(View.GONE);
        isDraggable = false;
        showInfoWindow(false, pinAddress);
        btnchange.setText(R.string.common_continue);
        // Only scrolling is turned off here; onPinMoved calls disableGestures for the rest once
        // the next lookup completes.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);

        if (PermissionUtil.isLocationPermissionGranted(getContext())) {
            llUbicacion.setVisibility(View.GONE);
        } else {
            llUbicacion.setVisibility(View.VISIBLE);
        }
        marker.setVisible(true);
        llZoomInZoomOut.setPadding(0, 0, 0, 0);
        // Read by trackSearchMethod, so a pin confirmed this way is reported as chosen on the map.
        searchMethod = "map";
    }

    private void closeMessage() {
        llmessage.setVisibility(View.GONE);
        llZoomInZoomOut.setPadding(0, 0, 0, 0);
    }

    /**
     * Locks the map in the locked view. The zoom buttons still work because they call
     * animateCamera rather than relying on gestures.
     */
    private void disableGestures() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        mGoogleMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * The final setAllGesturesEnabled(true) also re-enables zoom gestures, which are not turned on
     * one by one.
     */
    private void enableGestures() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(true);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
    }

    /**
     * Restores the address and camera position saved by onAdjustMarkerClicked. Does nothing until
     * both have been stored.
     */
    private void getLastAddress() {
        if (firstAddress != null && resetLatLngPinMap != null) {
            showInfoWindow(false, firstAddress);
            moveToPlace(resetLatLngPinMap);
        }
    }

    /**
     * Decoding with inScaled false keeps the bitmap at the resource's own pixel size instead of
     * scaling it for screen density.
     */
    private Bitmap getResizedBitMap(int resUtil) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), resUtil, options);
    }

    /**
     * Logs a positive delivery-zone event and the search method, and puts the pin address into the
     * session for the next screen. It then opens AddressActivity with type index 0, type name
     * "House" and the save-to-profile flag from newInstance.
     */
    private void gotoAddresForm() {
        trackDeliveryZone(true);
        trackSearchMethod();
        mSession.setAddressToDelivery(pinAddress);

        Intent i = new Intent(FacebookSdk.getApplicationContext(), AddressActivity.class);
        i.putExtra("addressActivity.extras.addressTypeIndex", 0);
        i.putExtra("addressActivity.extras.addressTypeName", "House");
        i.putExtra("save_address_profile", saveAddressProfile);
        startActivity(i);
    }

    /**
     * Logs a negative delivery-zone event and shows the not-available screen; String.valueOf turns
     * a null address into the text "null".
     */
    private void gotoAddressNotAvailableForDelivery() {
        trackDeliveryZone(false);
        trackSearchMethod();
        AddressNotAvailableForDelivery.Companion.newInstance(getActivity(), String.valueOf(pinAddress));
    }

    /**
     * Turns off the map's built-in my-location dot and button; the current position comes from
     * findCurrentLocation instead.
     */
    private void hideBluePoint() {
        mGoogleMap.setMyLocationEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Tells the listener the permission outcome first, then hides or shows the pin's info window.
     * The marker check covers the time before the first camera stop has created a pin.
     */
    private void hideButtonAndPopup(boolean isPermissionDenied) {

        if (this.listener != null) {
            this.listener.isPermissionDenied(isPermissionDenied);
        }

        if (marker == null) {
            return;
        }

        if (isPermissionDenied) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
    }

    /**
     * Runs on the main thread after each lookup. It updates mLatLngPinMap, which
     * locateStoresFromSearch reads as the search center.
     */
    private void onPinMoved(LatLng pinLatLng) {
        mSession.setAddressToDelivery(pinAddress);
        mSession.setLocationToDelivery(pinLatLng);
        mLatLngPinMap = pinLatLng;

        // In the locked view the continue button appears and the map is frozen; in adjust mode
        // only the street part is shown and gestures stay on.
        if (!isDraggable) {
            btnchange.setVisibility(View.VISIBLE);
            disableGestures();
            showInfoWindow(false, pinAddress);
        } else {
            String newAddres = StringsKt.substringBefore(pinAddress, ",", pinAddress);
            showInfoWindow(true, newAddres);
            enableGestures();
        }
    }

    /**
     * Runs on the executor thread, because the reverse-geocoding call blocks until it has an
     * address.
     */
    private void loadPinAddress(LatLng position, Handler handler) {
        String address = (AlseaAddressUtils.Companion).loadLocationAddressSplit(
                position.latitude,
                position.longitude,
                FacebookSdk.getApplicationContext());
        // onPinMoved touches views, so pinAddress is stored and onPinMoved runs on the main looper
        // after the background lookup.
        handler.post(() -> {
            pinAddress = address;
            onPinMoved(position);
        });
    }

    private void onResetAddressClicked(View v) {
        getLastAddress();
    }

    /**
     * Each zoom ends in a camera stop, so onCameraIdle places a new pin and looks up the address
     * again.
     */
    private void onZoomInClicked(View v) {
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    private void onZoomOutClicked(View v) {
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    private void onCloseLabelClicked(View v) {
        llUbicacion.setVisibility(View.GONE);
    }

    private void onCloseMessageClicked(View v) {
        closeMessage();
    }

    private void onPermissionClicked(View v) {
        getPermission();
    }

    /**
     * In adjust mode the back button only leaves adjust mode; in the locked view it closes the
     * host activity.
     */
    private void onHomeClicked(View v) {
        if (isDraggable) {
            appearsOn();
        } else {
            getActivity().finish();
        }
    }

    /**
     * pinAddress here is the parameter, the text bound when showInfoWindow set this listener, not
     * the field. It and the current pin become the reset point for getLastAddress.
     */
    private void onAdjustMarkerClicked(String pinAddress,View v) {
        appearsOff();
        this.firstAddress = pinAddress;
        this.resetLatLngPinMap = mLatLngPinMap;
    }

    /**
     * Hides the loading shown by verifyGpsAndFindCurrentLocation and recenters the map; the
     * address itself follows from the camera stop that the move causes.
     */
    private void loadLocationAddress(double latitude, double longitude) {
        ((BaseActivity) requireActivity()).hideLoading();
        this.mCurrentLocation = new LatLng(latitude, longitude);
        moveToPlace(this.mCurrentLocation);
    }

    /**
     * Searches for stores around the pin in the background through LoaderClient, passing a radius
     * argument of 15000.0. The answer decides whether the address form or the not-available screen
     * opens.
     */
    private void locateStoresFromSearch() {
        mSession.setAddressToDelivery(pinAddress);
        ((BaseActivity) requireActivity()).showLoading();
        new LoaderClient<>().load(this, new LoaderClient.LoaderClientCallback<Response<LocateStoreCallback>>() {
            @Override
            public Response<LocateStoreCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory().getStoreLocatorManager(mSession).locateStoresByLatLng(
                        mLatLngPinMap.latitude,
                        mLatLngPinMap.longitude,
                        15000.0);
            }

            @Override
            public void onResult(Response<LocateStoreCallback> response) {
                ((BaseActivity) requireActivity()).hideLoading();
                // The response calls exactly one of these three handlers when execute runs.
                response.setCallback(new LocateStoreCallback() {
                    @Override
                    public void onStoreRequestFailure() {
                        gotoAddressNotAvailableForDelivery();
                    }

                    @Override
                    public void onStoresFound(List<LocatorStore> list, CustomerAddress customerAddress) {
                        // Only the first store returned decides whether the address can be
                        // delivered to.
                        if (list.get(0).isDeliveryStore()) {
                            gotoAddresForm();
                        } else {
                            gotoAddressNotAvailableForDelivery();
                            // Also switches to adjust mode, so the user can move the pin after
                            // seeing the not-available screen.
                            appearsOff();
                        }
                    }

                    @Override
                    public void onStoresNotFound(CustomerAddress customerAddress) {
                        gotoAddressNotAvailableForDelivery();
                    }


                }).execute();
            }
        });
    }

    /**
     * isStreetName is stored under "save_address_profile"; onViewCreated reads it into
     * saveAddressProfile, and gotoAddresForm passes it on to the address form.
     */
    public static GoogleMapFragmentDeliveryAlseaSL newInstance(LatLng latLng, boolean enableZoomAndGestures, boolean isStreetName) {
        Bundle args = new Bundle();
        GoogleMapFragmentDeliveryAlseaSL fragment = new GoogleMapFragmentDeliveryAlseaSL();
        args.putParcelable(ARG_LAT_LNG, latLng);
        args.putBoolean(ARG_ZOOM_GESTURES, enableZoomAndGestures);
        args.putBoolean("save_address_profile", isStreetName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown when device location settings fail the high-accuracy check or location services can't
     * be used; the host activity handles the dialog's buttons.
     */
    private void showGpsEnableDialog() {
        ((BaseActivity) requireActivity()).hideLoading();
        AlertInfo alertInfo = AlertHelper.createAlertInfo(AlertType.ENABLE_LOCATION, null, requireContext());
        ((BaseActivity) requireActivity()).showAlert(AlertType.ENABLE_LOCATION, alertInfo)
                .setOnAlertDialogListener((BaseActivity) requireActivity());
    }

    /**
     * The isDraggable parameter shadows the field. true shows the street label and hides the pin.
     * false shows the full address card and the pin, and rebinds the adjust button, so
     * onAdjustMarkerClicked receives the text shown at that moment.
     */
    private void showInfoWindow(Boolean isDraggable, String names) {
        if (isDraggable) {
            streetInfoLayout.setVisibility(View.VISIBLE);
            addressInfoLayout.setVisibility(View.GONE);
            TextView nameTxt = streetInfoLayout.findViewById(R.id.street_tv);
            nameTxt.setText(names);
            marker.setVisible(false);
        } else {
            TextView nameTxt = addressInfoLayout.findViewById(R.id.address_tv);
            Button button = addressInfoLayout.findViewById(R.id.dialogBtnAdjustMarket);
            addressInfoLayout.setVisibility(View.VISIBLE);
            streetInfoLayout.setVisibility(View.GONE);
            nameTxt.setText(names);
            marker.setVisible(true);
            button.setOnClickListener(v -> onAdjustMarkerClicked(names, v));
        }
    }

    /**
     * Shown when no location fix can be obtained or the awaited result arrives as null.
     */
    private void showRetryLocationDialog() {
        ((BaseActivity) requireActivity()).hideLoading();
        AlertInfo alertInfo = AlertHelper.createAlertInfo(AlertType.LOCATION_ERROR, null, requireContext());
        ((BaseActivity) requireActivity()).showAlert(AlertType.LOCATION_ERROR, alertInfo)
                .setOnAlertDialogListener((BaseActivity) requireActivity());
    }

    /**
     * Builds one bundle with the pin address, login status and the result as the string "true" or
     * "false", and sends it to both Firebase and Segment.
     */
    private void trackDeliveryZone(Boolean result) {
        Bundle deliveryZone = new Bundle();
        deliveryZone.putString("search_addr", pinAddress);
        deliveryZone.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");

        if (result) {
            deliveryZone.putString("delivery_zone", "true");
        } else {
            deliveryZone.putString("delivery_zone", "false");
        }

        FirebaseAnalytics.getInstance(FacebookSdk.getApplicationContext()).logEvent("delivery_zone", deliveryZone);
        SegmentAnalyticsProcessor mAnalyticsProcessor = SegmentAnalyticsProcessor.Companion.getInstance();
        mAnalyticsProcessor.logEvent("Delivery Zone", deliveryZone);
    }

    /**
     * Maps searchMethod to a reported label. "search_bar" becomes "search bar", "map" and
     * "location" stay as they are, and any other value is reported as "location".
     */
    private void trackSearchMethod() {
        Bundle locatorMethod = new Bundle();
        locatorMethod.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");

        // searchMethod starts as "location" and is only ever assigned string literals, so the
        // switch never sees null.
        switch (searchMethod) {
            case "search_bar":
                locatorMethod.putString("search_method", "search bar");
                break;
            case "map":
                locatorMethod.putString("search_method", "map");
                break;
            case "location":
                locatorMethod.putString("search_method", "location");
                break;
            default:
                locatorMethod.putString("search_method", "location");
        }

        FirebaseAnalytics.getInstance(FacebookSdk.getApplicationContext()).logEvent("store_search_method", locatorMethod);
        SegmentAnalyticsProcessor mAnalyticsProcessor = SegmentAnalyticsProcessor.Companion.getInstance();
        mAnalyticsProcessor.logEvent("Store Search Method", locatorMethod);
    }

    /**
     * Asks Play services whether device settings meet a high-accuracy request. On success it shows
     * loading and looks up the location; on failure it shows the enable-location dialog. Passing
     * the activity ties both listeners to the activity's lifecycle.
     */
    private void verifyGpsAndFindCurrentLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder locationBuilder = new LocationSettingsRequest.Builder();
        locationBuilder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = locationBuilder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(requireActivity());
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(requireActivity(), response -> {

            ((BaseActivity) requireActivity()).showLoading();
            findCurrentLocation();
        });
        task.addOnFailureListener(requireActivity(), e -> showGpsEnableDialog());
    }

    /**
     * Moves instantly to mLatLng but keeps the current zoom. Before onMapReady it does nothing,
     * yet the target is already stored, so onMapReady's first move still uses it.
     */
    @Override
    public void bringToCenter() {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    mLatLng,
                    (mGoogleMap.getCameraPosition() != null) ?
                            mGoogleMap.getCameraPosition().zoom : MAP_ZOOM_LEVEL));
        }
    }

    /**
     * Asks for updates, then tries the cached fix. If there is one, the map recenters and the fix
     * is saved as the last known location. If location services are unusable, the enable dialog
     * shows. If a result is still pending, this fragment waits for onLocationCompleted. Otherwise
     * the retry dialog shows.
     */
    public void findCurrentLocation() {
        mLocationUpdateHandler.requestLocationUpdates();
        Location location = mLocationUpdateHandler.getLastLocation();
        if (location != null) {
            loadLocationAddress(location.getLatitude(), location.getLongitude());
            mSession.setLastLocationKnow(new LatLng(location.getLatitude(), location.getLongitude()));
        } else if (!mLocationUpdateHandler.canUseLocationServices()) {
            showGpsEnableDialog();
        } else if (mLocationUpdateHandler.getWaitingForLocationResult()) {
            mLocationUpdateHandler.setLocationCompletedListener(this);
        } else {
            showRetryLocationDialog();
        }
    }

    /**
     * Without permission it shows the banner and hides the continue button; INVISIBLE keeps the
     * button's space in the layout. It then asks for fine location, with the two strings as
     * explanation and refusal messages.
     */
    protected void getPermission() {
        if (PermissionUtil.isLocationPermissionGranted(requireContext())) {
            verifyGpsAndFindCurrentLocation();
        } else {
            llUbicacion.setVisibility(View.VISIBLE);
            btnchange.setVisibility(View.INVISIBLE);
            ((BaseActivity) requireActivity())
                    .requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                            R.string.permission_location_delivery,
                            R.string.no_permission_location,
                            new BaseActivity.PermissionListener() {
                                @Override
                                public void onPermissionDenied(String what) {
                                    hideButtonAndPopup(true);
                                }

                                @Override
                                public void onPermissionGranted(String what) {
                                    verifyGpsAndFindCurrentLocation();
                                    btnchange.setVisibility(View.VISIBLE);
                                    llUbicacion.setVisibility(View.GONE);
                                    hideButtonAndPopup(false);
                                }
                            });
        }
    }

    /**
     * In the locked view it starts the store search; in adjust mode it only returns to the locked
     * view, without searching.
     */
    public void goToFormAddress() {
        if (!isDraggable) {
            locateStoresFromSearch();
        } else {
            appearsOn();
        }
    }

    /**
     * Sets up Places with the key from resources and configures the autocomplete widget found in
     * the host activity's layout.
     */
    public void googlePlaces() {
        Places.initialize(FacebookSdk.getApplicationContext(), getString(R.string.google_maps_api_key));

        // Create a new PlacesClient instance
        placesClient = Places.createClient(FacebookSdk.getApplicationContext());

        // Initialize the AutocompleteSupportFragment.
        autocompleteFragment = (AutocompleteSupportFragment)
                requireActivity().getSupportFragmentManager().findFragmentById(R.id.autocomplete_google_places);

        autocompleteFragment.setHint(getString(R.string.search_address_delivery));

        // LOCATION is the field onPlaceSelected needs to move the map; the other fields come back
        // with the place but are not read here.
        List<Place.Field> fields = Arrays.asList(
                Place.Field.FORMATTED_ADDRESS,
                Place.Field.LOCATION,
                Place.Field.ID,
                Place.Field.DISPLAY_NAME
        );
        autocompleteFragment.setPlaceFields(fields);

        // onViewCreated sets isCountryRestricted to true before calling this, so the first setup
        // limits results to the market's country.
        if(isCountryRestricted) {
            autocompleteFragment.setCountry(FlavorConsts.Companion.getMARKET().getLocale().getCountry());
        }

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(@NonNull Status status) {
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPlaceSelected(@NonNull Place place) {
                if (place.getLocation() != null) {
                    moveToPlace(place.getLocation());
                    searchMethod = "search_bar";
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Updates the session, camera target and pin together before recentering. The address is not
     * set here; it follows from the camera stop.
     */
    public void moveToPlace(LatLng latLng) {
        mSession.setLocationToDelivery(latLng);
        mLatLng = latLng;
        mLatLngPinMap = latLng;
        bringToCenter();
    }

    /**
     * Clearing first removes the previous pin, so the pin always sits at the camera's center.
     */
    @Override
    public void onCameraIdle() {
        mGoogleMap.clear();
        LatLng latLng = mGoogleMap.getCameraPosition().target;
        addMarker(latLng);
        marker.setPosition(latLng);
    }

    @Override
    public void onLocationCompleted(Location location) {
        if (location != null) {
            loadLocationAddress(location.getLatitude(), location.getLongitude());
        } else {
            showRetryLocationDialog();
        }
    }

    /**
     * Stores the map before anything else, because setZoomAndGestures and the listener setup
     * dereference mGoogleMap. The permission flow starts before the first camera move to the
     * position given to newInstance.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        setZoomAndGestures(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        if (PermissionUtil.isLocationPermissionGranted(getContext())) {
            llUbicacion.setVisibility(View.GONE);
        }

        hideBluePoint();
        mGoogleMap.setPadding(0, 0, 0, 0);
        mGoogleMap.setOnMarkerDragListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
        getPermission();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, MAP_ZOOM_LEVEL));
    }

    /**
     * Consecutive taps on the pin; reset when more than TAP_WINDOW_MS passes between two taps.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;

    private static final int REQUIRED_TAPS = 5;
    private static final long TAP_WINDOW_MS = 1500; // 1.5 seconds

    /**
     * Counts quick taps on the pin, measuring each gap from the previous tap. Taps at 0, 400, 900,
     * 1300 and 1700 ms never have a gap above 1500, so the fifth tap flips the country restriction
     * and resets the count. Returning false keeps the map's default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        long now = System.currentTimeMillis();
        if (now - lastTapTime > TAP_WINDOW_MS) {
            tapCount = 0; // reset if too slow
        }
        tapCount++;
        lastTapTime = now;

        if (tapCount >= REQUIRED_TAPS) {
            isCountryRestricted = !isCountryRestricted;

            if (autocompleteFragment != null) {
                if (isCountryRestricted) {
                    autocompleteFragment.setCountry(FlavorConsts.Companion.getMARKET().getLocale().getCountry());
                } else {
                    autocompleteFragment.setCountry(null); // Unrestricted
                }
            }

            Toast.makeText(FacebookSdk.getApplicationContext(),
                    isCountryRestricted ? "Country restriction enabled" : "Country restriction disabled",
                    Toast.LENGTH_SHORT).show();

            tapCount = 0; // reset after toggling
        }

        return false;
    }

    @Override
    public void onMarkerDrag(@NonNull Marker marker) {
        marker.setVisible(false);
    }

    /**
     * Recenters on the drop position through moveToPlace, which sets the same session and position
     * fields again.
     */
    @Override
    public void onMarkerDragEnd(@NonNull Marker marker) {
        mSession.setLocationToDelivery(marker.getPosition());
        mLatLng = marker.getPosition();
        mLatLngPinMap = marker.getPosition();
        moveToPlace(marker.getPosition());
        marker.setVisible(false);
    }

    @Override
    public void onMarkerDragStart(@NonNull Marker marker) {
        marker.hideInfoWindow();
        marker.setVisible(false);
    }

    /**
     * Stops location updates before the fragment stops, so no results arrive while it is not
     * visible.
     */
    @Override
    public void onStop() {
        mLocationUpdateHandler.disconnectLocationUpdate();
        super.onStop();
    }

    /**
     * Reads the arguments and session, starts the map and Places setup, and finds the views in the
     * host activity's window rather than in this fragment's own view.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mLatLng = getArguments().getParcelable(ARG_LAT_LNG);
        mLatLngPinMap = getArguments().getParcelable(ARG_LAT_LNG);
        this.mZoomAndGestures = getArguments().getBoolean(ARG_ZOOM_GESTURES);
        this.mSession = Factory.INSTANCE.getAppManager().getSession();
        mSession.setLocationToDelivery(mLatLng);
        isCountryRestricted = true;

        getMapAsync(this);
        googlePlaces();
        mLocationUpdateHandler = new LocationUpdateHandler(requireContext());
        // Asking for updates this early gives the handler time to get a fix before
        // findCurrentLocation reads the cached location.
        mLocationUpdateHandler.requestLocationUpdates();

        saveAddressProfile = getArguments().getBoolean("save_address_profile");

        toolbar = getActivity().getWindow().findViewById(R.id.toolbar_rl_container);
        llmessage = getActivity().getWindow().findViewById(R.id.ll_indications_market);
        llUbicacion = getActivity().getWindow().findViewById(R.id.llUbicacion);
        llbutonSave = getActivity().getWindow().findViewById(R.id.ll_button_save);
        addressInfoLayout = getActivity().getWindow().findViewById(R.id.address_info_layout);
        streetInfoLayout = getActivity().getWindow().findViewById(R.id.street_name_layout);

        // View - zoom
        llZoomInZoomOut = getActivity().getWindow().findViewById(R.id.ll_button_zoomin_zoomout);
        ImageButton btnZoomIn = llZoomInZoomOut.findViewById(R.id.btn_zoom_in);
        ImageButton btnZoomOut = llZoomInZoomOut.findViewById(R.id.btn_zoom_out);

        // View - get last address
        ImageButton btnResetAddress = llZoomInZoomOut.findViewById(R.id.btn_reset_address);
        btnResetAddress.setOnClickListener(this::onResetAddressClicked);
        btnZoomIn.setOnClickListener(this::onZoomInClicked);
        btnZoomOut.setOnClickListener(this::onZoomOutClicked);

        // View - save
        btnchange = llbutonSave.findViewById(R.id.btn_continue);

        // View - message
        TextView locationTextView = llmessage.findViewById(R.id.lbl_store_locator_message);
        locationTextView.changeFont(3);
        ImageView close = llUbicacion.findViewById(R.id.btn_close_label);
        close.setOnClickListener(this::onCloseLabelClicked);
        ImageView btnClose = llmessage.findViewById(R.id.btn_close_message);
        btnClose.setOnClickListener(this::onCloseMessageClicked);
        // Tapping the banner starts the permission and location flow again.
        llUbicacion.setOnClickListener(this::onPermissionClicked);

        // View - navigation main back
        toolbar.findViewById(R.id.toolbar_ib_home_button).setOnClickListener(this::onHomeClicked);

        view.setEnabled(false);
    }

    public void setListener(PermissionDeniedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored until onMapReady has stored the map.
     */
    @Override
    public void setMapType(MapInterface.MapType mapType) {
        if (mGoogleMap != null) {
            switch (mapType) {
                case SATELLITE:
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case NORMAL:
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
        }
    }

    /**
     * Always turns the zoom controls off and shows the map toolbar only when isSL is true;
     * gestures are handled elsewhere.
     */
    public void setZoomAndGestures(Boolean isSL) {
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(isSL);
    }

    private boolean mZoomAndGestures;
    private GoogleMap mGoogleMap;
    private LocationUpdateHandler mLocationUpdateHandler;
    private MobileAppSession mSession;
    /**
     * Latest reverse-geocoded address; null until the first lookup has finished.
     */
    private String pinAddress;
    /**
     * Mode flag: true while in adjust mode, false in the locked view.
     */
    private boolean isDraggable = false;
    LatLng mCurrentLocation;
    /**
     * Camera target for bringToCenter, while mLatLngPinMap is the pin position that the store
     * search reads.
     */
    private LatLng mLatLng;
    private LatLng mLatLngPinMap;
    /**
     * Address and position saved on entering adjust mode, restored by the reset button.
     */
    private String firstAddress;
    private LatLng resetLatLngPinMap;
    private PermissionDeniedListener listener;
    Marker marker;
    PlacesClient placesClient;
    AutocompleteSupportFragment autocompleteFragment;
    LinearLayout streetInfoLayout;
    LinearLayout addressInfoLayout;
    ConstraintLayout llUbicacion;
    Button btnchange;
    LinearLayout llZoomInZoomOut;
    LinearLayout llbutonSave;
    LinearLayout llmessage;
    RelativeLayout toolbar;
    private String searchMethod = "location";
    private boolean saveAddressProfile = false;
    /**
     * Set to true in onViewCreated and flipped by five quick taps on the pin.
     */
    private boolean isCountryRestricted = false;

    /**
     * Called from hideButtonAndPopup with the outcome of the location permission request.
     */
    public interface PermissionDeniedListener {
        void isPermissionDenied(boolean is);
    }
}
