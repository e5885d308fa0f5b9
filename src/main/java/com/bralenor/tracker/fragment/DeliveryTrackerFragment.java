/*
 * Shows an order's store, delivery address and driver as markers on a map and keeps the camera and
 * an overlay in step with tracker updates. Setup in onAfterViews reads the store coordinates,
 * initial tracker status and two flags from the arguments built by newInstance, then requests the
 * map asynchronously and subscribes to shared view models. Once onMapReady stores the map it adds
 * the store and customer markers and frames them; later statuses pass through
 * updateNewTrackerStatus, which replaces the driver position, recomputes the drawn stage in
 * updateStatusInfo and reframes the camera. Camera moves are ignored until handleMapLoaded sets
 * the loaded flag.
 */
package com.bralenor.tracker.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bralenor.activities.ViewClickDispatcher;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreCoordinates;
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.tracker.TrackerUtil;
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.TrackerStatusUtil;
import com.bralenor.utils.ViewUtil;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;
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
 * Implements the map-ready callback, so onMapReady runs once getMapAsync delivers the map, and the
 * marker-click listener, which only logs taps.
 */
public class DeliveryTrackerFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Used for both anchor coordinates, so each marker icon is centred on its position instead of
     * hanging from its bottom edge.
     */
    private static final float ANCHOR_POINT = 0.5f;

    /**
     * Bundle keys written by newInstance and read back in onAfterViews; the two Serializable
     * values may be null.
     */
    private static final String ARG_EXTRA_STORE_COORDINATES = "ARG_EXTRA_STORE_COORDINATES";
    private static final String ARG_EXTRA_TRACKER_STATUS = "ARG_EXTRA_TRACKER_STATUS";
    private static final String ARG_EXTRA_IS_EXPAND_STATE = "ARG_EXTRA_IS_EXPAND_STATE";
    private static final String ARG_EXTRA_SHOW_INITIAL_OVERLAY = "ARG_EXTRA_SHOW_INITIAL_OVERLAY";

    /**
     * Zoom used when the camera centres on one point: the store before a customer position exists,
     * or the customer once delivered.
     */
    private static final float ZOOM_LEVEL_NORMAL = 15f;

    /**
     * Null until onMapReady; updateNewTrackerStatus checks it so updates arriving before the map
     * only recompute the stage.
     */
    private GoogleMap mGoogleMap;
    private TrackerOrderStatus mTrackerOrderStatus;

    private RelativeLayout mOverlayLL;
    /**
     * Each position stays null when its source coordinates are missing or rejected, and the marker
     * and bounds code skips null ones.
     */
    private LatLng mCustomerLatLng, mDriverLatLng, mStoreLatLng;
    private TextView mMainTextView;
    private TextView mSecondaryTextView;
    /**
     * Read once from the arguments; when false, handleShowingOverLay never touches the overlay.
     */
    private boolean mShouldShowOverLay;
    /**
     * Store and customer markers persist for the map's life, while the driver marker is removed
     * and recreated on every refresh.
     */
    private Marker mStoreLocationMarker, mCustomerLocationMarker, mDriverLocationMarker;
    /**
     * Set from the expand-state argument; it enables map gestures, picks the zoom-button icon and
     * analytics category, and decides whether a click requests collapse or expand.
     */
    private boolean mIsFullScreenMap;
    /**
     * Set by handleMapLoaded; until then updateCamera ignores every request.
     */
    private boolean isMapLoaded;
    private GpsHotSpotTrackerViewModel mGpsHotSpotTrackerViewModel;

    @Override
    protected void onAfterViews() {
        // Initialize map
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.driver_tracking_fl_google_map);
        // The map arrives later through onMapReady, so nothing below may assume mGoogleMap is set.
        supportMapFragment.getMapAsync(this);

        // Both view models are scoped to the activity, so their state is shared with the host
        // screen rather than owned by this fragment.
        TrackerViewModel trackerViewModel = new ViewModelProvider(getActivity()).get(TrackerViewModel.class);
        mGpsHotSpotTrackerViewModel = new ViewModelProvider(getActivity()).get(GpsHotSpotTrackerViewModel.class);

        // Half screen
        mMainTextView = (TextView) getView().findViewById(R.id.driver_tracking_tv_main);
        mSecondaryTextView = (TextView) getView().findViewById(R.id.driver_tracking_tv_secondary);

        // The code below treats a null store position as absent, skipping its marker and framing.
        mStoreLatLng = AddressUtil.parseStoreCoordinates(
            (StoreCoordinates) getArguments().getSerializable(ARG_EXTRA_STORE_COORDINATES));
        mTrackerOrderStatus = (TrackerOrderStatus) getArguments().getSerializable(ARG_EXTRA_TRACKER_STATUS);
        if (mTrackerOrderStatus != null) {
            Coordinates deliveryCoordinates = mTrackerOrderStatus.getDeliveryLocation();
            // A latitude of exactly zero is treated as no delivery location, so no customer marker
            // is placed.
            if (deliveryCoordinates != null && deliveryCoordinates.getLatitude() != 0) {
                mCustomerLatLng = new LatLng(deliveryCoordinates.getLatitude(),
                    deliveryCoordinates.getLongitude());
            }
            Coordinates driverCoordinates = mTrackerOrderStatus.getCurrentLocation();
            // Driver position is kept whenever TrackerUtil accepts the coordinates; unlike
            // updateNewTrackerStatus, the delivery status is not consulted here.
            if (TrackerUtil.isDriverAvailable(driverCoordinates)) {
                mDriverLatLng = new LatLng(driverCoordinates.getLatitude(), driverCoordinates.getLongitude());
            }
        }

        // Map
        mIsFullScreenMap = getArguments().getBoolean(ARG_EXTRA_IS_EXPAND_STATE, false);
        ImageButton expandCollapseMapImageButton = (ImageButton) getView().findViewById(R.id.driver_tracking_button_expand_collapse);
        expandCollapseMapImageButton.setImageResource(mIsFullScreenMap ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
        // The listener is given this fragment and the tracker view model; the static
        // handleExpandCollapseClick forwarder takes the same pair plus the clicked view.
        expandCollapseMapImageButton.setOnClickListener(new ViewClickDispatcher(25, this, trackerViewModel));
        // Only the expanded map logs page views, shows the info card and follows the GPS status
        // text; the collapsed map leaves those views as the layout sets them.
        if (mIsFullScreenMap) {
            Analytics.trackPageView(new Analytics.Builder("Expanded Map")
                .eventLabel("Current tracker stage " + getOrderStatus(trackerViewModel.getTrackerStatusData().getValue()))
                .build());
            Analytics.trackPageView(new Analytics.Builder("Delivery Tracker").build());

            getView().findViewById(R.id.driver_tracking_cv_info).setVisibility(View.VISIBLE);
            // Seeds the text with the current value before observing; updateFullScreenText
            // dereferences its argument, so the GPS status data must already hold a value here.
            updateFullScreenText(trackerViewModel.getGpsTrackerStatusData().getValue());
            trackerViewModel.getGpsTrackerStatusData().observe(getViewLifecycleOwner(), new DeliveryTrackerObserver(this, 0));
            getView().findViewById(R.id.driver_tracking_tv_no_tracking).setVisibility(View.GONE);
        }

        mShouldShowOverLay = getArguments().getBoolean(ARG_EXTRA_SHOW_INITIAL_OVERLAY, false);
        mOverlayLL = (RelativeLayout) getView().findViewById(R.id.driver_tracking_ll_overlay);
        // Runs before the map exists, using only the initial tracker status from the arguments.
        handleShowingOverLay();

        // Registered after the fields above are initialised, so status updates find the overlay
        // and positions set.
        trackerViewModel.getTrackerStatusData().observe(getViewLifecycleOwner(), new DeliveryTrackerObserver(this, 1));
    }

    /**
     * Takes the second number of a dash-separated range and passes it with the confirmation time
     * to DateFormatUtil as a duration; for range "10-20" the duration is 20. Returns null when
     * either input is blank. A range without a dash throws ArrayIndexOutOfBoundsException and a
     * non-numeric part throws NumberFormatException.
     */
    private String getEstArrivalTime(String range, String confirmationTime) {
        String result = null;
        if (!StringUtil.isBlank(range) && !StringUtil.isBlank(confirmationTime)) {
            int thirdStageMiddleIndex = 1;
            String thirdStageDurationString = range.split("-")[thirdStageMiddleIndex];
            int thirdStageDuration = Integer.parseInt(thirdStageDurationString);

            // Add the duration to confirmation time and return end time
            result = DateFormatUtil.reformatDateForTrackerHotspot(confirmationTime, thirdStageDuration);
        }

        return result;
    }

    /**
     * Handles each new status. Cancelled, hotspot and carryout orders are handed to the GPS
     * hotspot view model without being stored, so the map keeps its previous state. Otherwise the
     * status replaces mTrackerOrderStatus and the driver position, then markers, camera and
     * overlay are refreshed.
     */
    private void updateNewTrackerStatus(@NonNull TrackerOrderStatus trackerOrderStatus) {
        if (trackerOrderStatus.getOrderStatus() == OrderStatus.CANCELLED ||
            trackerOrderStatus.getServiceMethod() == ServiceMethod.HOTSPOT ||
            TrackerStatusUtil.isCarryout(trackerOrderStatus.getServiceMethod())) {
            mGpsHotSpotTrackerViewModel.onGPSMapCannotHandleTrackerOrderStatus();
            return;
        }

        mTrackerOrderStatus = trackerOrderStatus;

        Coordinates driverCoordinates = mTrackerOrderStatus.getCurrentLocation();
        // A driver position is kept only in the three on-the-road stages; any other stage clears
        // it so refreshCoordinatesInMap draws no car.
        if ((mTrackerOrderStatus.getDeliveryStatus() == DeliveryStatus.LEFT_STORE
            || mTrackerOrderStatus.getDeliveryStatus() == DeliveryStatus.APPROACHING_DESTINATION
            || mTrackerOrderStatus.getDeliveryStatus() == DeliveryStatus.AT_THE_DOOR)
            && TrackerUtil.isDriverAvailable(driverCoordinates)) {
            mDriverLatLng = new LatLng(driverCoordinates.getLatitude(), driverCoordinates.getLongitude());
        } else {
            mDriverLatLng = null;
        }

        // Without a map there are no markers or camera to update; the stage is still computed, and
        // onMapReady later frames the stored positions.
        if (mGoogleMap == null) {
            updateStatusInfo();
            return;
        }

        Coordinates deliveryCoordinates = mTrackerOrderStatus.getDeliveryLocation();
        // The customer marker is added only the first time a usable delivery location appears;
        // later changes to that location are not applied because mCustomerLatLng is already set.
        if (mCustomerLatLng == null && deliveryCoordinates != null && deliveryCoordinates.getLatitude() != 0) {
            mCustomerLatLng = new LatLng(deliveryCoordinates.getLatitude(), deliveryCoordinates.getLongitude());
            mCustomerLocationMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                    .position(mCustomerLatLng)
                    .anchor(ANCHOR_POINT, ANCHOR_POINT)
                    .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location))));
        }

        // The computed stage, not the raw delivery status, drives the camera and the ETA check
        // below.
        DeliveryStatus deliveryStatus = updateStatusInfo();

        refreshCoordinatesInMap(false, deliveryStatus);
        handleShowingOverLay();

        // An ETA below one second during the two driving stages is logged as an error;
        // refreshCoordinatesInMap then shows no ETA window.
        if (deliveryStatus == DeliveryStatus.LEFT_STORE || deliveryStatus == DeliveryStatus.APPROACHING_DESTINATION) {
            if (mTrackerOrderStatus.getCustomerEtaInSeconds() < 1) {
                Analytics.trackError("Order Confirmation", "Invalid Delivery Tracker ETA");
            }
        }
    }

    /**
     * Decodes with inScaled off, so the drawable keeps its pixel size instead of being scaled to
     * the screen density.
     */
    private Bitmap getResizedBitMap(int drawabledId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), drawabledId, options);
    }

    /**
     * Maps the tracker status to the stage used for drawing: no status counts as DISPATCHED, and
     * an UNKNOWN delivery status is resolved from the order status, e.g. IN_THE_OVEN gives
     * DISPATCHED and COMPLETE gives COMPLETE. It also restyles the customer marker and may notify
     * the hotspot view model, so every call has side effects beyond its return value.
     */
    private DeliveryStatus updateStatusInfo() {
        DeliveryStatus deliverStatus;
        if (mTrackerOrderStatus == null) {
            deliverStatus = DeliveryStatus.DISPATCHED;
        } else if (mTrackerOrderStatus.getDeliveryStatus() == DeliveryStatus.UNKNOWN) {
            OrderStatus orderStatus = mTrackerOrderStatus.getOrderStatus();
            switch (orderStatus) {
                case BEING_MADE:
                case IN_THE_OVEN:
                case ON_THE_RACK:
                case FUTURE:
                case WAITING:
                    deliverStatus = DeliveryStatus.DISPATCHED;
                    break;
                case COMPLETE:
                    deliverStatus = DeliveryStatus.COMPLETE;
                    break;
                // Other order statuses keep UNKNOWN here, so the driver check below runs for them.
                default:
                    deliverStatus = mTrackerOrderStatus.getDeliveryStatus();
            }
        } else {
            deliverStatus = mTrackerOrderStatus.getDeliveryStatus();
        }

        // A stage that needs a driver position but lacks one is downgraded to UNKNOWN and logged.
        // mTrackerOrderStatus is non-null here, since a null status yields DISPATCHED and stops
        // the chain.
        if (deliverStatus != DeliveryStatus.DISPATCHED
            && deliverStatus != DeliveryStatus.COMPLETE
            && deliverStatus != DeliveryStatus.DRIVER_IN
            && TrackerUtil.isDriverUnavailable(mTrackerOrderStatus.getCurrentLocation())) {
            deliverStatus = DeliveryStatus.UNKNOWN;
            Analytics.trackError("Order Confirmation", "Invalid Delivery Location");
        }

        // Once delivered, the customer marker gets a snippet with an empty title, which
        // InfoWindowAdapter renders as a single line.
        if ((deliverStatus == DeliveryStatus.COMPLETE || deliverStatus == DeliveryStatus.DRIVER_IN)
            && mCustomerLocationMarker != null) {
            mCustomerLocationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location)));
            mCustomerLocationMarker.setTitle("");
            mCustomerLocationMarker.setSnippet(getString(R.string.delivered));
            mCustomerLocationMarker.showInfoWindow();
        }

        // An out-the-door order with a usable stage asks the hotspot view model to enlarge the
        // map; this repeats on every call, including those from handleShowingOverLay.
        if (mTrackerOrderStatus != null &&
            mTrackerOrderStatus.getOrderStatus() == OrderStatus.OUT_THE_DOOR &&
            (deliverStatus != DeliveryStatus.UNKNOWN)) {
            mGpsHotSpotTrackerViewModel.onGpsMapEnlarge();
        }

        return deliverStatus;
    }

    /**
     * DISPATCHED frames store and customer, or zooms on the store alone; other stages except
     * COMPLETE and DRIVER_IN frame customer and driver and draw the car with its ETA; COMPLETE and
     * DRIVER_IN zoom on the customer. Returns without moving the camera when nothing can be
     * framed.
     */
    private void refreshCoordinatesInMap(boolean animate, @NonNull DeliveryStatus deliveryStatus) {
        // Removing the previous car first keeps only one driver marker on the map, at the latest
        // position.
        if (mDriverLocationMarker != null) {
            mDriverLocationMarker.remove();
            mDriverLocationMarker = null;
        }

        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        boolean shouldMoveCamera = false;
        if (deliveryStatus == DeliveryStatus.DISPATCHED) {
            if (mStoreLatLng != null) {
                shouldMoveCamera = true;
                latLngBoundsBuilder.include(mStoreLatLng);
            }

            if (mCustomerLatLng != null) {
                shouldMoveCamera = true;
                latLngBoundsBuilder.include(mCustomerLatLng);
            }

            if (!shouldMoveCamera) {
                return;
            }

            // With only the store included the bounds would collapse to a point, so a fixed zoom
            // is used instead.
            if (mCustomerLatLng == null) {
                updateCamera(animate, CameraUpdateFactory.newLatLngZoom(mStoreLatLng, ZOOM_LEVEL_NORMAL));
            } else {
                // Padding comes from the screen width via ViewUtil and keeps the framed markers
                // away from the map edges.
                int padding = ViewUtil.getMapFragmentPadding(getResources().getDisplayMetrics().widthPixels);
                updateCamera(animate, CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), padding));
            }
        } else if (deliveryStatus != DeliveryStatus.COMPLETE && deliveryStatus != DeliveryStatus.DRIVER_IN) {
            if (mCustomerLatLng != null) {
                shouldMoveCamera = true;
                latLngBoundsBuilder.include(mCustomerLatLng);
            }

            if (mDriverLatLng != null) {
                shouldMoveCamera = true;
                latLngBoundsBuilder.include(mDriverLatLng);
                mDriverLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(mDriverLatLng)
                    .anchor(ANCHOR_POINT, ANCHOR_POINT)
                    .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.icon_delivery_circle_logo))));

                // mTrackerOrderStatus is non-null here, because mDriverLatLng is only ever set
                // together with a status.
                if (mTrackerOrderStatus.getCustomerEtaInSeconds() > 0) {
                    // Showing info window without the title
                    mDriverLocationMarker.setTitle("");

                    // EstimatedArrivalTime will be displayed here.
                    if (mTrackerOrderStatus.getCustomerEtaInSeconds() < 60) {
                        mDriverLocationMarker.setSnippet(getString(R.string.delivery_eta, "<1"));
                    } else {
                        // Rounds to whole minutes: 89 seconds gives 1.48, shown as 1; 90 seconds
                        // gives 1.5, shown as 2. Anything under 60 seconds is shown as "<1" above.
                        int etaMinutes = (int) Math.round(mTrackerOrderStatus.getCustomerEtaInSeconds() / 60d);
                        mDriverLocationMarker.setSnippet(getString(R.string.delivery_eta, String.valueOf(etaMinutes)));
                    }

                    // InfoWindowAdapter draws this window and hides the empty title row.
                    mDriverLocationMarker.showInfoWindow();
                }
            }

            if (!shouldMoveCamera) {
                return;
            }

            int padding = ViewUtil.getMapFragmentPadding(getResources().getDisplayMetrics().widthPixels);
            updateCamera(animate, CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), padding));
        } else if (mCustomerLatLng != null) {
            updateCamera(animate, CameraUpdateFactory.newLatLngZoom(mCustomerLatLng, ZOOM_LEVEL_NORMAL));
        }
    }

    /**
     * Returns the order status enum name for analytics labels, or an empty string when no status
     * is available yet.
     */
    private String getOrderStatus(TrackerOrderStatus trackerOrderStatus) {
        if (trackerOrderStatus == null) {
            return "";
        }
        return trackerOrderStatus.getOrderStatus().name();
    }

    /**
     * Without a status the overlay is shown; racked, cancelled and completed orders hide it;
     * out-the-door orders hide it only when the stage is usable, a driver position exists or is
     * not needed, and the order is not one of multiple stops; every other status shows it.
     */
    private void handleShowingOverLay() {
        if (!mShouldShowOverLay) {
            return;
        }

        if (mTrackerOrderStatus == null) {
            mOverlayLL.setVisibility(View.VISIBLE);
            return;
        }

        OrderStatus orderStatus = mTrackerOrderStatus.getOrderStatus();
        DeliveryStatus deliveryStatus = mTrackerOrderStatus.getDeliveryStatus();
        if (orderStatus == OrderStatus.ON_THE_RACK ||
            orderStatus == OrderStatus.CANCELLED ||
            orderStatus == OrderStatus.COMPLETE) {
            // Sets map to be showing fully.
            mOverlayLL.setVisibility(View.GONE);
        } else if (orderStatus == OrderStatus.OUT_THE_DOOR) {
            // updateStatusInfo is called here for its result, which also repeats its effects on
            // the customer marker and hotspot view model.
            if (updateStatusInfo().equals(DeliveryStatus.UNKNOWN)) {
                mOverlayLL.setVisibility(View.VISIBLE);
            } else if (deliveryStatus != DeliveryStatus.COMPLETE &&
                deliveryStatus != DeliveryStatus.DRIVER_IN &&
                TrackerUtil.isDriverUnavailable(mTrackerOrderStatus.getCurrentLocation())) {
                mOverlayLL.setVisibility(View.VISIBLE);
            } else if (TrackerUtil.isMultipleStops(mTrackerOrderStatus)) {
                mOverlayLL.setVisibility(View.VISIBLE);
            } else {
                // Sets map to be showing fully.
                mOverlayLL.setVisibility(View.GONE);
            }
        } else {
            mOverlayLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout holding the map container, text views, overlay and expand button
        // that onAfterViews looks up.
        return inflater.inflate(R.layout.fragment_driver_tracking_map, container, false);
    }

    /**
     * Configures the map, installs the loaded callback and adds store and customer markers from
     * the positions known so far; gestures are allowed only in full screen. The closing refresh
     * asks for animation, but its camera move is ignored until handleMapLoaded runs.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(mIsFullScreenMap);
        mGoogleMap.setInfoWindowAdapter(new InfoWindowAdapter());
        // Only after this callback fires does updateCamera act on requests.
        mGoogleMap.setOnMapLoadedCallback(() -> handleMapLoaded());

        if (mStoreLatLng != null) {
            mStoreLocationMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                    .position(mStoreLatLng)
                    .anchor(ANCHOR_POINT, ANCHOR_POINT)
                    .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_store_pin))));
        }

        if (mCustomerLatLng != null) {
            mCustomerLocationMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                    .position(mCustomerLatLng)
                    .anchor(ANCHOR_POINT, ANCHOR_POINT)
                    .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location))));
        }

        mGoogleMap.setOnMarkerClickListener(this);

        refreshCoordinatesInMap(true, updateStatusInfo());
    }

    /**
     * Ignores clicks while the overlay is visible, VISIBLE being 0. Otherwise it logs the tap and
     * asks the hotspot view model to collapse or expand; mIsFullScreenMap itself is not changed
     * here.
     */
    private void handleExpandCollapseClick(TrackerViewModel trackerViewModel, View view) {
        final int mapTextVisible = 0;
        if (mOverlayLL.getVisibility() == mapTextVisible) {
            // unable to click during the display of text.
            return;
        }

        if (mIsFullScreenMap) {
            //noinspection ConstantConditions
            Analytics.trackEvent(
                new Analytics.Builder("Expanded Map")
                    .eventName("Collapse Map")
                    .eventLabel(getOrderStatus(trackerViewModel.getTrackerStatusData().getValue()))
                    .build());

            mGpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE);
        } else {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap("Order Confirmation", "Expand Map");

            mGpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE);
        }

    }

    /**
     * Marks the map as loaded so later camera requests take effect.
     */
    private void handleMapLoaded() {
        isMapLoaded = true;

        // Requests made before loading were dropped, so this store-centred view is the first one
        // shown until a later status reframes it.
        if (mStoreLatLng != null) {
            updateCamera(false, CameraUpdateFactory.newLatLngZoom(mStoreLatLng, ZOOM_LEVEL_NORMAL));
        }
    }

    /**
     * moveCamera jumps only when animate is true in full screen; every other combination animates,
     * including animate false.
     */
    private void updateCamera(boolean animate, CameraUpdate cameraUpdate) {
        if (!isMapLoaded) {
            return;
        }

        if (animate && mIsFullScreenMap) {
            mGoogleMap.moveCamera(cameraUpdate);
        } else {
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Logs which marker was tapped under a category that depends on full-screen mode; returning
     * false lets the map apply its default click behaviour of showing the info window and centring
     * the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        String category = mIsFullScreenMap ? "Delivery Tracker" : "Order Confirmation";
        if (marker.equals(mStoreLocationMarker)) {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap(category, "Store Icon");
        } else if (marker.equals(mCustomerLocationMarker)) {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap(category, "Delivery Location Icon");
        } else if (marker.equals(mDriverLocationMarker)) {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap(category, "Car Icon");
        }

        return false;
    }

    /**
     * Sets the GPS status as main text; the secondary line is shown only for a non-blank
     * multiple-run message. The argument must not be null.
     */
    private void updateFullScreenText(TrackerViewModel.TrackerStatusData trackerStatusData) {
        mMainTextView.setText(trackerStatusData.getGpsStatus());
        if (StringUtil.isNotBlank(trackerStatusData.getMultipleRunMessage())) {
            mSecondaryTextView.setVisibility(View.VISIBLE);
            mSecondaryTextView.setText(trackerStatusData.getMultipleRunMessage());
        } else {
            mSecondaryTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Packs the four inputs into the arguments Bundle, which the framework keeps across fragment
     * recreation, so onAfterViews reads them instead of constructor fields.
     */
    public static DeliveryTrackerFragment newInstance(StoreCoordinates storeCoordinates, TrackerOrderStatus trackerOrderStatus, boolean isExpandState, boolean showInitialOverlay) {
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_EXTRA_STORE_COORDINATES, storeCoordinates);
        arg.putSerializable(ARG_EXTRA_TRACKER_STATUS, trackerOrderStatus);
        arg.putBoolean(ARG_EXTRA_IS_EXPAND_STATE, isExpandState);
        arg.putBoolean(ARG_EXTRA_SHOW_INITIAL_OVERLAY, showInitialOverlay);

        final DeliveryTrackerFragment deliveryTrackerFragment = new DeliveryTrackerFragment();
        deliveryTrackerFragment.setArguments(arg);
        return deliveryTrackerFragment;
    }

    /**
     * Supplies only the contents, so the map keeps its default window frame; each of the two rows
     * is hidden when the marker's title or snippet is blank.
     */
    private class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Inflated with a null parent because the map renders the returned view itself rather
            // than attaching it to a hierarchy.
            @SuppressLint("InflateParams")
            View view = DeliveryTrackerFragment.this.
                getLayoutInflater().inflate(R.layout.view_tracker_marker_two_text, null);

            android.widget.TextView primaryTextView = (android.widget.TextView) view.findViewById(R.id.tracker_marker_two_text_title);
            if (StringUtil.isNotBlank(marker.getTitle())) {
                primaryTextView.setVisibility(View.VISIBLE);
                primaryTextView.setText(marker.getTitle());
            } else {
                primaryTextView.setVisibility(View.GONE);
            }

            android.widget.TextView secondaryTextView = (android.widget.TextView) view.findViewById(R.id.tracker_marker_two_text_time);
            if (StringUtil.isNotBlank(marker.getSnippet())) {
                secondaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setText(marker.getSnippet());
            } else {
                secondaryTextView.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Measures an unmeasured view with unspecified specs, lays it out at that size and draws it
     * into a new ARGB_8888 bitmap. A view that already has a positive measured height gets null; a
     * view measuring zero in either dimension makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        if (view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            //bind a canvas to it
            Canvas canvas = new Canvas(bitmap);
            //draw the view on the canvas
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            //return the bitmap
            return bitmap;
        }
        return null;
    }

    /**
     * Static forwarders give other classes access to the private handlers; each one just delegates
     * to the given fragment.
     */
    public static void handleExpandCollapseClick(DeliveryTrackerFragment fragment, TrackerViewModel trackerViewModel, View view) {
        fragment.handleExpandCollapseClick(trackerViewModel, view);
    }

    public static void handleMapLoaded(DeliveryTrackerFragment fragment) {
        fragment.handleMapLoaded();
    }

    public static void onTrackerStatusDataChanged(DeliveryTrackerFragment fragment, TrackerViewModel.TrackerStatusData trackerStatusData) {
        fragment.updateFullScreenText(trackerStatusData);
    }

    /**
     * The status must not be null, since updateNewTrackerStatus reads it immediately.
     */
    public static void onTrackerOrderStatusChanged(DeliveryTrackerFragment fragment, TrackerOrderStatus newTrackerOrderStatus) {
        fragment.updateNewTrackerStatus(newTrackerOrderStatus);
    }
}
