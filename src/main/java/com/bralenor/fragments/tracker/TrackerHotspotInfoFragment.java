/*
 * Shows one hotspot marker on a Google map, with an info window giving an estimated arrival time,
 * and keeps both in step with the tracker order status. onAfterViews reads the arguments, asks for
 * the map asynchronously and works out an arrival time from the wait-time range and the order
 * time. Status changes from the activity-scoped TrackerViewModel recompute that time and can
 * switch the map to satellite or blank the marker. Status and time can arrive before onMapReady,
 * so the time is kept in mEstArrivalTime and onMapReady rereads the current status. The camera
 * either centres on the hotspot or, when a last device location is known, frames both points.
 */
package com.bralenor.fragments.tracker;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.PermissionUtil;
import com.bralenor.utils.ViewUtil;
import com.vallerel.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.lifecycle.ViewModelProvider;

/**
 * Shows the hotspot location on a map together with the estimated arrival time.
 */
public class TrackerHotspotInfoFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Zoom used each time the camera centres on the hotspot alone: on first display, and when
     * there is no location or no permission.
     */
    private static final float ZOOM_LEVEL_NORMAL = 15.0f;
    /**
     * An anchor of 0.5 on both axes centres the icon on the hotspot coordinate.
     */
    private static final float ANCHOR_POINT = 0.5f;

    private static final String ARG_STORE_PLACE_ORDER_TIME = "arg_store_place_order_time";
    private static final String ARG_ESTIMATED_WAIT_TIME = "arg_estimated_wait_time";
    private static final String ARG_HOTSPOT = "arg_hotspot";
    private static final String ARG_EXTRA_IS_EXPAND_STATE = "ARG_EXTRA_IS_EXPAND_STATE";

    /**
     * Read once from the arguments. It turns on map gestures only when expanded, picks the button
     * icon and makes the first camera update instant.
     */
    private boolean mIsFullScreenMap;
    private LatLng mHotspotLatLng;
    /**
     * Null until onMapReady. Callers reached before then check it first.
     */
    private GoogleMap mGoogleMap;
    /**
     * Null until onMapReady adds it, so showMarker and hideMarker do nothing before the map
     * exists.
     */
    private Marker mMarker;
    /**
     * Last computed arrival time. The info window adapter reads it at draw time, and onMapReady
     * replays it once the marker exists.
     */
    private String mEstArrivalTime;

    /**
     * isExpandState becomes mIsFullScreenMap. The hotspot goes in as a Serializable and must not
     * be null, because onAfterViews dereferences it.
     */
    public static TrackerHotspotInfoFragment newInstance(@NonNull Hotspot hotspot,
            String estimatedWaitTime, String storePlaceOrderTime, boolean isExpandState) {
        final TrackerHotspotInfoFragment fragment = new TrackerHotspotInfoFragment();

        final Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_HOTSPOT, hotspot);
        bundle.putString(ARG_ESTIMATED_WAIT_TIME, estimatedWaitTime);
        bundle.putString(ARG_STORE_PLACE_ORDER_TIME, storePlaceOrderTime);
        bundle.putBoolean(ARG_EXTRA_IS_EXPAND_STATE, isExpandState);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onAfterViews() {
        // Needs the arguments written by newInstance, because a missing bundle or hotspot fails
        // here.
        final Hotspot hotspot = (Hotspot) getArguments().getSerializable(ARG_HOTSPOT);
        mHotspotLatLng = new LatLng(hotspot.getLatitude(), hotspot.getLongitude());
        mIsFullScreenMap = getArguments().getBoolean(ARG_EXTRA_IS_EXPAND_STATE, false);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_tracker_hotspot_fl_map);
        mapFragment.getMapAsync(this);

        // After two seconds the camera is refitted to the device location. The activity check
        // skips this if the fragment was detached meanwhile, and if the map is still not ready,
        // adjustMapCamera does nothing.
        new Handler().postDelayed(() -> {
            if (getActivity() == null) {
                return;
            }
            loadHotspot();
        }, 2000);

        final TrackerViewModel trackerViewModel = new ViewModelProvider(getActivity()).get(TrackerViewModel.class);
        // The status already held is applied at once. Without a map, only the arrival time can
        // change, and onMapReady later applies the map type and marker state.
        final TrackerOrderStatus trackerOrderStatus = trackerViewModel.getTrackerStatusData().getValue();
        if (trackerOrderStatus != null) {
            updateNewTrackerInfo(trackerOrderStatus);
        }

        // Each status change refits the camera and then reapplies the status. The fragment is the
        // lifecycle owner.
        trackerViewModel.getTrackerStatusChangedData().observe(this, trackerStatus -> {
            loadHotspot();
            updateNewTrackerInfo(trackerStatus);
        });

        // This runs after the status step, so when both arguments are non-blank their time
        // replaces any time set there.
        handleEstArrivalTime(getArguments().getString(ARG_ESTIMATED_WAIT_TIME), getArguments().getString(ARG_STORE_PLACE_ORDER_TIME));

        GpsHotSpotTrackerViewModel gpsHotSpotTrackerViewModel = new ViewModelProvider(getActivity())
                .get(GpsHotSpotTrackerViewModel.class);
        final ImageButton buttonExpand = getView().findViewById(R.id.fragment_tracker_hotspot_button_expand_collapse);
        buttonExpand.setImageResource(mIsFullScreenMap ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
        // handling event if user clicks on button GPS expand/collapse
        buttonExpand.setOnClickListener(view -> {
            // The click only sends the opposite state to the view model. mIsFullScreenMap and the
            // icon are not changed here.
            if (mIsFullScreenMap) {
                gpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE);
            } else {
                gpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracker_hotspot_info, container, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The my-location layer and button are enabled only with permission. PermissionUtil does
        // the check, which is why the lint warning is suppressed.
        if (PermissionUtil.isLocationPermissionGranted(getContext())) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(this);
        }

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(mIsFullScreenMap);


        googleMap.setInfoWindowAdapter(new InfoWindowAdapter());

        // The marker is created only now, so earlier showMarker calls had no effect and the stored
        // time is replayed below.
        mMarker = googleMap.addMarker(new MarkerOptions()
                .position(mHotspotLatLng)
                .anchor(ANCHOR_POINT, ANCHOR_POINT)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hotspot_selected_red)));

        if (StringUtil.isNotBlank(mEstArrivalTime)) {
            showMarker(mEstArrivalTime);
        }
        // A status applied before the map was ready could neither turn the map aerial nor hide
        // the marker, so both are done now for the current status.
        final TrackerOrderStatus trackerOrderStatus = new ViewModelProvider(requireActivity()).get(TrackerViewModel.class).getTrackerStatusData().getValue();
        final OrderStatus orderStatus = trackerOrderStatus == null ? null : trackerOrderStatus.getOrderStatus();
        if (orderStatus == OrderStatus.OUT_THE_DOOR || orderStatus == OrderStatus.COMPLETE) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            getView().findViewById(R.id.fragment_tracker_hotspot_tv_aerial_info).setVisibility(View.VISIBLE);
        } else if (orderStatus == OrderStatus.UNKNOWN || orderStatus == OrderStatus.CANCELLED) {
            hideMarker();
        }

        // First camera placement. isInitial makes it an instant move in expanded mode and an
        // animation otherwise.
        updateCamera(true, CameraUpdateFactory.newLatLngZoom(mHotspotLatLng, ZOOM_LEVEL_NORMAL));
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click, so the map's default jump to the device location does
        // not happen.
        return true;
    }

    private void updateNewTrackerInfo(@NonNull TrackerOrderStatus trackerOrderStatus) {

        final OrderStatus orderStatus = trackerOrderStatus.getOrderStatus();

        // Once the order is out the door or complete, the time becomes start time plus the
        // delivery seconds. The satellite view is applied once the map is ready.
        if (orderStatus == OrderStatus.OUT_THE_DOOR || orderStatus == OrderStatus.COMPLETE) {
            // Example: a start time of 18:00 with 1800 delivery seconds gives about 18:30,
            // formatted by DateFormatUtil. A blank result leaves the previous time in place.
            String calculatedEstArrTime = DateFormatUtil.calculateDeliveryTime(trackerOrderStatus.getStartTime(), trackerOrderStatus.getOrderDeliveryTimeSecs());

            if (StringUtil.isNotBlank(calculatedEstArrTime)) {
                mEstArrivalTime = calculatedEstArrTime;
                showMarker(calculatedEstArrTime);
            }

            if (mGoogleMap != null) {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                getView().findViewById(R.id.fragment_tracker_hotspot_tv_aerial_info).setVisibility(View.VISIBLE);
            }
        } else if (orderStatus == OrderStatus.UNKNOWN || orderStatus == OrderStatus.CANCELLED) {
            hideMarker();
            // Returning here skips the fallback below, so unknown or cancelled orders get no
            // recomputed time.
            return;
        }

        // Fallback for any status that set no time, including out-the-door when the delivery time
        // came back blank.
        if (StringUtil.isBlank(mEstArrivalTime)) {
            final String estimatedWaitTime = trackerOrderStatus.getEstimatedWaitMinutes();
            // The start time is formatted into the pattern that handleEstArrivalTime passes to
            // reformatDateForTrackerHotspot.
            final String storePlaceOrderTime = DateFormatUtil.formatDate(trackerOrderStatus.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            handleEstArrivalTime(estimatedWaitTime, storePlaceOrderTime);
        }
    }

    private void handleEstArrivalTime(String estimatedWaitTime, String storePlaceOrderTime) {
        if (StringUtil.isBlank(estimatedWaitTime) || StringUtil.isBlank(storePlaceOrderTime)) {
            return;
        }

        // The wait time is a range such as "20-30", and the part after the hyphen, 30, is added in
        // minutes. A value with no hyphen throws ArrayIndexOutOfBoundsException, and a non-numeric
        // upper part throws NumberFormatException.
        String calculatedEstArrTime = DateFormatUtil.reformatDateForTrackerHotspot(storePlaceOrderTime, Integer.parseInt(estimatedWaitTime.split("-")[1]));

        if (StringUtil.isBlank(calculatedEstArrTime)) {
            return;
        }

        mEstArrivalTime = calculatedEstArrTime;

        showMarker(calculatedEstArrTime);
    }

    private void showMarker(@NonNull String calculatedEstArrTime) {

        if (mMarker == null) {
            return;
        }

        // The title gives the info window something to open on. The adapter shows mEstArrivalTime,
        // not the snippet.
        mMarker.setTitle(getString(R.string.estimated_arrival));

        mMarker.setSnippet(calculatedEstArrTime);
        mMarker.showInfoWindow();
    }

    private void hideMarker() {
        if (mMarker == null) {
            return;
        }

        // Clearing the title and snippet together with hideInfoWindow blanks the marker for
        // unknown or cancelled orders.
        mMarker.setTitle("");
        mMarker.setSnippet("");
        mMarker.hideInfoWindow();
    }

    private void loadHotspot() {
        // Without permission, the camera falls back to centring on the hotspot.
        if (!PermissionUtil.isLocationPermissionGranted(getContext())) {
            adjustMapCamera(null);
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
            // The last known location can be null, and adjustMapCamera handles that case. If the
            // task fails, or the fragment has been detached by then, the camera is left as it is.
            if (task.isSuccessful() && getActivity() != null) {
                // The last known location can be null, and adjustMapCamera handles that case.
                adjustMapCamera(task.getResult());
            }
        });
    }

    /**
     * A null location centres on the hotspot at normal zoom. Otherwise the camera animates to
     * bounds around both points, with padding derived from the screen width.
     */
    private void adjustMapCamera(@Nullable Location location) {
        if (mGoogleMap == null) {
            return;
        }

        if (location == null) {
            updateCamera(false, CameraUpdateFactory.newLatLngZoom(mHotspotLatLng, ZOOM_LEVEL_NORMAL));
            return;
        }

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mHotspotLatLng);
        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));

        final int w = getResources().getDisplayMetrics().widthPixels;
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), ViewUtil.getMapFragmentPadding(w));

        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * isInitial is true only from onMapReady. Later updates always animate.
     */
    private void updateCamera(boolean isInitial, CameraUpdate cameraUpdate) {
        if (isInitial && mIsFullScreenMap) {
            mGoogleMap.moveCamera(cameraUpdate);
        } else {
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Replaces only the contents. Because getInfoWindow returns null, the map keeps its default
     * window frame around them.
     */
    private class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoContents(Marker marker) {
            // The view is inflated anew with no parent on every draw, so it always shows the
            // current mEstArrivalTime.
            View view = getLayoutInflater().inflate(R.layout.view_tracker_marker_two_text, null);

            TextView textView = view.findViewById(R.id.tracker_marker_two_text_time);
            textView.setText(mEstArrivalTime);

            return view;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

}
